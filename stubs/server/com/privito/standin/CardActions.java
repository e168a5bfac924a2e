/*
 * Stand-in for the member cards and coupons part of the ERP server.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketSkuValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class CardActions {
	private CardActions() {
	}

	static void register(final StandInServer server) {
		server.getStore().part(CardStore.class).attach(server.getStore().part(MemberStore.class));
		server.getReports().register("cardDetailQuery", CardStore.COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				return store.part(CardStore.class).getMovements(params.has("cardInno") ? params.get("cardInno").getAsString() : null);
			}
		});
		// paged: {cardInno} + paging keys; rows of CardStore.COLUMNS
		server.register(StandInServer.BUSINESS + "cardDetailQuery.action", new Action() {
			public Object handle(Request request) {
				return server.getReports().handle(request, "cardDetailQuery");
			}
		});
		// {cardno: face number, addAmount, receiptno}
		server.register(StandInServer.BUSINESS + "cardInfoAddAmount.action", new Action() {
			public Object handle(Request request) {
				CardInfoValueObject card = usableCard(request);
				double amount = request.getParams().get("addAmount").getAsDouble();
				if (amount <= 0) {
					throw new BusinessError("充值金额必须大于0");
				}
				card = request.getStore().part(CardStore.class).addMovement(card.getCardInno(), CardStore.TOP_UP, amount,
						request.param("receiptno"), userName(request), shopCode(request));
				return StandInServer.success("会员卡" + card.getCardFaceno() + "充值" + amount + "元成功,余额" + card.getCardBalance().getBalAmt() + "元");
			}
		});
		// {memberno}: the code goes to the member by SMS; the stand-in keeps it (CardStore.getSentCode)
		server.register(StandInServer.BUSINESS + "cardInfo!sendDynamicCardPassword.action", new Action() {
			public Object handle(Request request) {
				MemberValueObject member = request.getStore().part(MemberStore.class).requireMember(request.param("memberno"));
				request.getStore().part(CardStore.class).sendCode(member.getMemberno());
				return StandInServer.success("验证码已发送到会员手机" + member.getMobile());
			}
		});
		// {cardno: face number, password: the code sent, returnAmount}
		server.register(StandInServer.BUSINESS + "cardInfoReturnDeductAmount.action", new Action() {
			public Object handle(Request request) {
				CardStore cards = request.getStore().part(CardStore.class);
				CardInfoValueObject card = usableCard(request);
				double amount = request.getParams().get("returnAmount").getAsDouble();
				if (amount <= 0 || amount > card.getCardBalance().getBalAmt()) {
					throw new BusinessError("退款金额须大于0且不超过卡余额" + card.getCardBalance().getBalAmt() + "元");
				}
				if (!cards.useCode(cards.getCardMember(card.getCardInno()), request.param("password"))) {
					throw new BusinessError("验证码不正确");
				}
				card = cards.addMovement(card.getCardInno(), CardStore.BALANCE_REFUND, amount, null, userName(request), shopCode(request));
				return StandInServer.success("会员卡" + card.getCardFaceno() + "退款" + amount + "元成功,余额" + card.getCardBalance().getBalAmt() + "元");
			}
		});
		// {memberno, ticketNo: the coupon's password}
		server.register(StandInServer.BUSINESS + "memberTicketBinding.action", new Action() {
			public Object handle(Request request) {
				MemberValueObject member = request.getStore().part(MemberStore.class).requireMember(request.param("memberno"));
				MemberTicketValueObject ticket = request.getStore().part(CardStore.class).takeUnboundTicket(request.param("ticketNo"));
				if (ticket == null) {
					throw new BusinessError("优惠券密码不正确或优惠券已绑定");
				}
				member.getMemberTickets().add(ticket);
				return StandInServer.success("优惠券" + ticket.getTicketName() + "(" + ticket.getTicketno() + ")已绑定到会员" + member.getMemberName());
			}
		});
		// {memberno, shopCode, orderAmt, subItems: {"skus":[{skuno, num}]}}: the member's unused, unexpired
		// coupons; a coupon for named products (ticketType 2) only when the order holds them in its numbers
		server.register(StandInServer.BUSINESS + "memberTicketFindEnabled.action", new Action() {
			public Object handle(Request request) {
				MemberValueObject member = request.getStore().part(MemberStore.class).requireMember(request.param("memberno"));
				Map<String, Double> skus = new HashMap<String, Double>();
				String subItems = request.param("subItems");
				JsonElement list = subItems == null ? null : JsonParser.parseString(subItems).getAsJsonObject().get("skus");
				if (list != null && list.isJsonArray()) {
					for (JsonElement e : list.getAsJsonArray()) {
						JsonObject sku = e.getAsJsonObject();
						String skuno = sku.get("skuno").getAsString();
						skus.put(skuno, (skus.containsKey(skuno) ? skus.get(skuno) : 0) + sku.get("num").getAsDouble());
					}
				}
				JsonArray result = new JsonArray();
				for (MemberTicketValueObject ticket : member.getMemberTickets()) {
					if (usable(ticket, skus)) {
						result.add(server.getGson().toJsonTree(ticket));
					}
				}
				return result;
			}
		});
	}

	/**
	 * Whether a coupon can be used now on an order holding skus (skuno -> quantity): unused, unexpired, and for named
	 * products (ticketType 2) only when the order holds each of them in its number.
	 */
	static boolean usable(MemberTicketValueObject ticket, Map<String, Double> skus) {
		boolean usable = ticket.getStatus() == 1 && ticket.getPeriod().after(new Date());
		if (ticket.getTicketType() == 2) {
			for (MemberTicketSkuValueObject sku : ticket.getMemberTicketSkus()) {
				usable &= skus.containsKey(sku.getSkuno()) && skus.get(sku.getSkuno()) >= sku.getNum();
			}
		}
		return usable;
	}

	/** The card of param cardno (face number) when it is valid (status 3) and not locked, else a business error. */
	private static CardInfoValueObject usableCard(Request request) {
		String cardno = request.param("cardno");
		CardInfoValueObject card = request.getStore().part(CardStore.class).findCard(cardno);
		if (card == null) {
			throw new BusinessError("会员卡" + cardno + "不存在");
		}
		if (card.getStatus() != 3 || card.getLockCard() == 1) {
			throw new BusinessError("会员卡" + cardno + "不是正常状态或已锁定");
		}
		return card;
	}

	private static String userName(Request request) {
		return request.getStore().getUser(request.getSession().getUserCode()).get("userName").getAsString();
	}

	private static String shopCode(Request request) {
		return request.getStore().getUser(request.getSession().getUserCode()).get("organization").getAsString();
	}
}
