/*
 * Stand-in for the ordering and paying part of the ERP server: products, prices, promotions, orders, payments.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterItemValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberAddressValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

final class OrderActions {
	/** Columns of the standard SKU row (rep_obbeRex_all_moblie_bas_00001/2/3/4/10). */
	private static final String[] SKU_COLUMNS = { "skuno", "skuname", "skuspec", "bcd", "salunit", "packageqty", "skutype", "cateno",
			"catename", "brandno", "brandname", "skusalesprice", "memberprice", "wslprice", "intax", "outtax", "freetax", "memberstatus",
			"memberpointrule", "materialinfo", "effectinfo", "place", "shelflife", "toxicity", "notes", "skuimageurl", "consno", "grade",
			"manuno", "manuname", "minsalesprice", "maxsalesprice", "finqty" };
	private static final String[] TOXICITY = { "无毒", "微毒", "低毒", "中毒", "高毒", "剧毒" };
	/** The card password's private key (PKCS#8, Base64): only the server holds it. */
	private static final String PRIVATE_KEY = "MIICdwIBADANBgkqhkiG9w0BAQEFAASCAmEwggJdAgEAAoGBAM4g1wvLRxBAzhLPm1jvPDGzT4yiBgsHf++jtJnbibcYjTWkoxD23jAf/fx+ZFqc7sxzhiqEj+1guOU9wnFI3RX5JaO2BMRfrIO41BZAdB13m1Gc5vpZR9aJ2UR/2vzfCzukSI28oAAQwturatiu+45qJphzEEJguFdG3sryiUApAgMBAAECgYEAiPcDTX/uIVueUpuGcurMSY4HLsA+WbfLB9X0XEOnV3VF5z4VaGFRNBMd9leZoSgj+NBOdxQMesPJN/H4sMOkuxFvS6YDPT0Y7hJbEjBl4Kpu6vXPUos8P/0RJCQMtDmy2jmGFUX2+05JPraMaWXcENgRpINBqNjyxm0t9trx6wECQQD8HJa8M+TiDUVsIzRJsWYFxhtFcYB5GTA1wdc4Eo2zaoydmEgHA8MmSYkU7YZRnwEX1NqDHEY2HLeedaDZXPUJAkEA0U6x+kBogPRLpH6UzZp4eFrTulrNZCYMQGorHs2rqnLTCXAgA86ueSoc6R0wBQsCn9zJnO7XLg+YuKO9WsTaIQJAGCeJDZkPOdU5rIWm8dSMSMtVO48HVxLhupTK0PV+HA1+UW8Qn5NttBJhjt6++rz4NtdO5DbmRzLzKLxuX8T3OQJABzYg57BkaV0BZi9+TP8ve2YVuWv7e6Hb9jQyPCN18K94GfElCTyLwlzzFg0NZH8Wng9rWt7Xxxx+dI4frgruQQJBAIce2y+w1rAAI93Z1M/6ZPepTNKsSgBXeNxr1xGPy2pHBbNAEzQ3YJOxhcO/GfEkJQ8m403t14Tiwz1BOfV8nKI=";

	private OrderActions() {
	}

	static void register(final StandInServer server) {
		final Gson gson = server.getGson();
		// {ctno}: the classes of the type (all when absent)
		server.register(StandInServer.BUSINESS + "getClass!getEnableClasses.action", new Action() {
			public Object handle(Request request) {
				JsonArray result = new JsonArray();
				for (JsonElement e : orders(request).getClasses()) {
					JsonObject c = e.getAsJsonObject();
					if (blank(request.param("ctno")) || request.param("ctno").equals(c.get("ctno").getAsString())) {
						JsonObject vo = new JsonObject();
						vo.add("classno", c.get("classno"));
						vo.add("className", c.get("className"));
						result.add(vo);
					}
				}
				return result;
			}
		});
		// 产品中心: classtype, classno, shopcode, all
		server.getReports().register("rep_obbeRex_all_moblie_bas_00001", SKU_COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (JsonObject p : store.part(OrderStore.class).getProducts(store, gson)) {
					if (inClass(store, p, text(params, "classtype"), text(params, "classno")) && sold(p, text(params, "shopcode"))
							&& contains(text(params, "all"), p, "skuno", "skuName", "spec", "bcd")) {
						rows.add(skuRow(store, p));
					}
				}
				return rows;
			}
		});
		// 收藏产品: classtype, classno, usercode (the signed-in user when absent), shopcode
		server.getReports().register("rep_obbeRex_all_moblie_bas_00002", SKU_COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				OrderStore orders = store.part(OrderStore.class);
				String user = blank(text(params, "usercode")) ? session.getUserCode() : text(params, "usercode");
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (String skuno : new ArrayList<String>(orders.getCollects(user))) {
					JsonObject p = orders.getProduct(store, gson, skuno);
					if (p != null && inClass(store, p, text(params, "classtype"), text(params, "classno")) && sold(p, text(params, "shopcode"))) {
						rows.add(skuRow(store, p));
					}
				}
				return rows;
			}
		});
		// 相关商品: mskuno, shopcode: the products sharing a class with mskuno
		server.getReports().register("rep_obbeRex_all_moblie_bas_00003", SKU_COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				String mskuno = text(params, "mskuno");
				Set<String> related = new LinkedHashSet<String>();
				for (JsonElement e : store.part(OrderStore.class).getClasses()) {
					List<String> skus = strings(e.getAsJsonObject().getAsJsonArray("skus"));
					if (skus.contains(mskuno)) {
						related.addAll(skus);
					}
				}
				related.remove(mskuno);
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (String skuno : related) {
					JsonObject p = store.part(OrderStore.class).getProduct(store, gson, skuno);
					if (p != null && sold(p, text(params, "shopcode"))) {
						rows.add(skuRow(store, p));
					}
				}
				return rows;
			}
		});
		// 单个商品: skuno
		server.getReports().register("rep_obbeRex_all_moblie_bas_00004", SKU_COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				JsonObject p = store.part(OrderStore.class).getProduct(store, gson, text(params, "skuno"));
				List<List<Object>> rows = new ArrayList<List<Object>>();
				if (p != null) {
					rows.add(skuRow(store, p));
				}
				return rows;
			}
		});
		// 推荐产品: hyaddressid (the member address), cropno; + 33 (unused), 34 skugrade, 35 paycnt (orders that hold it)
		String[] recommendColumns = Arrays.copyOf(SKU_COLUMNS, 36);
		recommendColumns[33] = "c33";
		recommendColumns[34] = "skugrade";
		recommendColumns[35] = "paycnt";
		server.getReports().register("rep_obbeRex_all_moblie_bas_00010", recommendColumns, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				MemberAddressValueObject address = address(store, intText(params, "hyaddressid"));
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (JsonObject p : store.part(OrderStore.class).getProducts(store, gson)) {
					if (p.has("crops") && strings(p.getAsJsonArray("crops")).contains(text(params, "cropno"))
							&& sold(p, address == null ? null : address.getShopCode())) {
						int paycnt = 0;
						for (CustomerOrderCenterValueObject order : store.part(OrderStore.class).getOrders()) {
							paycnt += !OrderStore.cancelled(order) && holds(order, p.get("skuno").getAsString()) ? 1 : 0;
						}
						List<Object> row = skuRow(store, p);
						row.add(null);
						row.add(p.has("skugrade") ? p.get("skugrade").getAsString() : "0");
						row.add(String.valueOf(paycnt));
						rows.add(row);
					}
				}
				return rows;
			}
		});
		// 附近买家: skuno, memberaddresstuid: members whose orders of the SKU went to the same county; [memberName, memberImage]
		server.getReports().register("rep_obbeRex_all_moblie_bas_00021", new String[] { "membername", "memberimage" }, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				MemberAddressValueObject near = address(store, intText(params, "memberaddresstuid"));
				Set<String> buyers = new LinkedHashSet<String>();
				for (CustomerOrderCenterValueObject order : store.part(OrderStore.class).getOrders()) {
					MemberAddressValueObject to = address(store, tree(gson, order).has("memberAddressTuid")
							? tree(gson, order).get("memberAddressTuid").getAsInt() : null);
					if (near != null && to != null && near.getCountyId() != null && near.getCountyId().equals(to.getCountyId())
							&& !OrderStore.cancelled(order) && holds(order, text(params, "skuno"))) {
						buyers.add(order.getMemberno());
					}
				}
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (String memberno : buyers) {
					MemberValueObject member = store.part(MemberStore.class).getMember(memberno);
					rows.add(new ArrayList<Object>(Arrays.asList(member.getMemberName(), member.getMemberImage() == null ? "" : member.getMemberImage())));
				}
				return rows;
			}
		});
		// {skuno}: the signed-in user's collected products
		server.register(StandInServer.BUSINESS + "systemUserCollectManager!add.action", new Action() {
			public Object handle(Request request) {
				String skuno = request.param("skuno");
				if (orders(request).getProduct(request.getStore(), gson, skuno) == null) {
					throw new BusinessError("商品" + skuno + "不存在");
				}
				if (!orders(request).getCollects(request.getSession().getUserCode()).add(skuno)) {
					throw new BusinessError("该商品已经收藏");
				}
				return exist(true);
			}
		});
		server.register(StandInServer.BUSINESS + "systemUserCollectManager!delete.action", new Action() {
			public Object handle(Request request) {
				orders(request).getCollects(request.getSession().getUserCode()).remove(request.param("skuno"));
				return exist(false);
			}
		});
		server.register(StandInServer.BUSINESS + "systemUserCollectManager!check.action", new Action() {
			public Object handle(Request request) {
				return exist(orders(request).getCollects(request.getSession().getUserCode()).contains(request.param("skuno")));
			}
		});
		// {orderType, shopCode, docDate, subItems: {"skus":[{skuno}]}} -> [{skuno, exist, salePrice}]: the shop's price now
		server.register(StandInServer.BUSINESS + "tempPriceChangeCal.action", new Action() {
			public Object handle(Request request) {
				JsonArray result = new JsonArray();
				for (JsonElement e : subItems(request, "skus")) {
					String skuno = e.getAsJsonObject().get("skuno").getAsString();
					JsonObject p = orders(request).getProduct(request.getStore(), gson, skuno);
					JsonObject vo = new JsonObject();
					vo.addProperty("skuno", skuno);
					vo.addProperty("exist", p != null && sold(p, request.param("shopCode")));
					vo.addProperty("salePrice", p == null ? null : price(orders(request), p, request.param("shopCode")));
					result.add(vo);
				}
				return result;
			}
		});
		// {docDate, shopCode, orderType, subItems: {"skus":[{skuno, qty, amt}]}} -> one result a promotion that the order reaches
		server.register(StandInServer.BUSINESS + "discountMotionCal.action", new Action() {
			public Object handle(Request request) {
				Map<String, Double> qtys = new LinkedHashMap<String, Double>();
				for (JsonElement e : subItems(request, "skus")) {
					JsonObject sku = e.getAsJsonObject();
					String skuno = sku.get("skuno").getAsString();
					qtys.put(skuno, (qtys.containsKey(skuno) ? qtys.get(skuno) : 0) + sku.get("qty").getAsDouble());
				}
				return promotions(request.getStore(), gson, request.param("shopCode"), qtys);
			}
		});
		server.register(StandInServer.BUSINESS + "customerOrderCenterAdd!findNewDocode.action", new Action() {
			public Object handle(Request request) {
				JsonObject reply = new JsonObject();
				reply.addProperty("newDocode", orders(request).newDocode());
				return reply;
			}
		});
		// CustomerOrderCenterValueObject4Android: docode, memberno, memberAddressTuid, sources, notes, orderType (1 全款, else 定金),
		// subItems {"customerOrderCenterItems":[{skuno, qty}], "customerOrderCenterGifts":[{skuno, giftno, qty, pmno, giftGroupno}]}
		server.register(StandInServer.BUSINESS + "customerOrderCenterAdd.action", new Action() {
			public Object handle(Request request) {
				return addOrder(request, gson);
			}
		});
		// {docode}: the order with its member as held now
		server.register(StandInServer.BUSINESS + "customerOrderCenterView.action", new Action() {
			public Object handle(Request request) {
				CustomerOrderCenterValueObject order = order(request, request.param("docode"));
				JsonObject tree = tree(gson, order);
				MemberValueObject member = request.getStore().part(MemberStore.class).getMember(order.getMemberno());
				if (member != null) {
					tree.add("member", gson.toJsonTree(member));
				}
				return tree;
			}
		});
		// CustomerOrderCenterRecValueObject: docode, payMode (0 现金, 1 会员卡: cardno = inner number, cardPassword RSA, 3 消费券: cardno = ticketno), payAmount
		// {docode, cancelReason (doc_cancel_reason)}: 作废订单(出库前), 原因记入备注
		server.register(StandInServer.BUSINESS + "customerOrderCenterApplyCancel.action", new Action() {
			public Object handle(Request request) {
				CustomerOrderCenterValueObject order = order(request, request.param("docode"));
				if (OrderStore.cancelled(order) || (order.getStatus() != null && order.getStatus() > 2)) {
					throw new BusinessError("订单" + order.getDocode() + (OrderStore.cancelled(order) ? "已作废" : "已出库，不能取消"));
				}
				String reason = request.param("cancelReason");
				for (JsonElement item : request.getStore().getStaticItems().getAsJsonArray("doc_cancel_reason")) {
					if (item.getAsJsonArray().get(0).getAsString().equals(reason)) {
						reason = item.getAsJsonArray().get(1).getAsString();
					}
				}
				JsonObject tree = tree(gson, order);
				tree.addProperty("cancelStatus", 1);
				tree.addProperty("notes", (order.getNotes() == null || order.getNotes().length() == 0 ? "" : order.getNotes() + "\n") + "取消原因：" + reason);
				orders(request).addOrder(gson.fromJson(tree, CustomerOrderCenterValueObject.class));
				return new JsonObject();
			}
		});
		server.register(StandInServer.BUSINESS + "customerOrderCenterPayAmt.action", new Action() {
			public Object handle(Request request) {
				return pay(request, gson);
			}
		});
	}

	private static Object addOrder(Request request, Gson gson) {
		Store store = request.getStore();
		OrderStore orders = store.part(OrderStore.class);
		String docode = request.param("docode");
		if (blank(docode) || orders.getOrder(docode) != null) {
			throw new BusinessError(blank(docode) ? "单号不能为空" : "单号" + docode + "已存在");
		}
		MemberValueObject member = store.part(MemberStore.class).requireMember(request.param("memberno"));
		MemberAddressValueObject address = null;
		for (MemberAddressValueObject a : member.getMemberAddresses()) {
			if (a.getTuid().equals(request.intParam("memberAddressTuid"))) {
				address = a;
			}
		}
		if (address == null) {
			throw new BusinessError("请选择会员的收货地址");
		}
		JsonArray items = new JsonArray();
		Map<String, Double> qtys = new LinkedHashMap<String, Double>();
		BigDecimal docAmt = BigDecimal.ZERO;
		for (JsonElement e : subItems(request, "customerOrderCenterItems")) {
			String skuno = e.getAsJsonObject().get("skuno").getAsString();
			double qty = e.getAsJsonObject().get("qty").getAsDouble();
			JsonObject p = orders.getProduct(store, gson, skuno);
			if (p == null || !sold(p, address.getShopCode())) {
				throw new BusinessError("商品" + skuno + "在该网点不存在或者已经下架");
			}
			if (qty <= 0) {
				throw new BusinessError(p.get("skuName").getAsString() + "的数量必须大于0");
			}
			double price = price(orders, p, address.getShopCode());
			JsonObject item = new JsonObject();
			item.addProperty("skuno", skuno);
			item.addProperty("qty", qty);
			item.addProperty("salePrice", price);
			item.add("sku", p);
			items.add(item);
			qtys.put(skuno, (qtys.containsKey(skuno) ? qtys.get(skuno) : 0) + qty);
			docAmt = docAmt.add(BigDecimal.valueOf(qty).multiply(BigDecimal.valueOf(price)));
		}
		if (items.size() == 0) {
			throw new BusinessError("订单内无商品，不能下单");
		}
		JsonArray offers = promotions(store, gson, address.getShopCode(), qtys);
		BigDecimal disAmt = BigDecimal.ZERO;
		for (JsonElement offer : offers) {
			disAmt = disAmt.add(offer.getAsJsonObject().get("disAmt").getAsBigDecimal());
		}
		JsonArray gifts = new JsonArray();
		Map<String, Double> groupQtys = new HashMap<String, Double>();
		for (JsonElement e : subItems(request, "customerOrderCenterGifts")) {
			JsonObject gift = e.getAsJsonObject();
			String pmno = gift.get("pmno").getAsString();
			String group = gift.get("giftGroupno").getAsString();
			double qty = gift.get("qty").getAsDouble();
			JsonObject offered = null;
			double groupMax = 0;
			for (JsonElement offer : offers) {
				if (offer.getAsJsonObject().getAsJsonObject("dm").get("docode").getAsString().equals(pmno)) {
					for (JsonElement g : offer.getAsJsonObject().getAsJsonArray("gifts")) {
						JsonObject o = g.getAsJsonObject();
						if (o.get("giftGroupno").getAsString().equals(group) && o.get("giftno").getAsInt() == gift.get("giftno").getAsInt()
								&& o.get("skuno").getAsString().equals(gift.get("skuno").getAsString())) {
							offered = o;
						}
					}
					for (JsonElement g : offer.getAsJsonObject().getAsJsonArray("giftGroups")) {
						if (g.getAsJsonObject().getAsJsonObject("giftGroup").get("docode").getAsString().equals(group)) {
							groupMax = g.getAsJsonObject().get("maxSuiteQty").getAsDouble();
						}
					}
				}
			}
			if (offered == null) {
				throw new BusinessError("赠品" + gift.get("skuno").getAsString() + "不在本单可领的促销赠品中");
			}
			String key = pmno + "/" + group;
			groupQtys.put(key, (groupQtys.containsKey(key) ? groupQtys.get(key) : 0) + qty);
			if (qty <= 0 || qty > offered.get("maxSuiteQty").getAsDouble() || groupQtys.get(key) > groupMax) {
				throw new BusinessError("赠品" + offered.getAsJsonObject("sku").get("skuName").getAsString() + "的数量超过可领取的数量");
			}
			JsonObject line = new JsonObject();
			line.add("skuno", gift.get("skuno"));
			line.add("giftno", gift.get("giftno"));
			line.addProperty("qty", qty);
			line.addProperty("pmno", pmno);
			line.addProperty("giftGroupno", group);
			line.add("salePrice", offered.get("needAddAmt"));
			line.add("sku", offered.get("sku"));
			gifts.add(line);
			docAmt = docAmt.add(BigDecimal.valueOf(qty).multiply(offered.get("needAddAmt").getAsBigDecimal()));
		}
		Integer orderType = request.intParam("orderType");
		BigDecimal payable = docAmt.subtract(disAmt);
		JsonObject operator = new JsonObject();
		operator.addProperty("oprPsnCode", request.getSession().getUserCode());
		operator.addProperty("oprPsnName", store.getUser(request.getSession().getUserCode()).get("userName").getAsString());
		JsonObject tree = new JsonObject();
		tree.add("operatorPsn", operator);
		tree.addProperty("docode", docode);
		tree.add("docDate", gson.toJsonTree(new Date()));
		tree.addProperty("memberno", member.getMemberno());
		tree.add("member", gson.toJsonTree(member));
		tree.addProperty("memberAddressTuid", address.getTuid());
		tree.addProperty("sources", request.intParam("sources"));
		tree.addProperty("orderType", orderType);
		tree.addProperty("notes", request.param("notes"));
		tree.addProperty("status", 1);
		tree.addProperty("cancelStatus", 0);
		tree.addProperty("consigneeName", address.getConsigneeName());
		tree.addProperty("mobile", address.getMobile());
		tree.addProperty("fullAddress", address.getFullAddress());
		tree.addProperty("docAmt", money(docAmt));
		tree.addProperty("disAmount", money(disAmt));
		tree.addProperty("recAmt", 0d);
		tree.addProperty("minOrderAmt", orders.minOrderAmt(orderType, payable));
		tree.add("customerOrderCenterItems", items);
		tree.add("customerOrderCenterGifts", gifts);
		orders.addOrder(gson.fromJson(tree, CustomerOrderCenterValueObject.class));
		return tree(gson, orders.getOrder(docode));
	}

	private static Object pay(Request request, Gson gson) {
		Store store = request.getStore();
		OrderStore orders = store.part(OrderStore.class);
		CustomerOrderCenterValueObject order = order(request, request.param("docode"));
		if (OrderStore.cancelled(order)) {
			throw new BusinessError("订单" + order.getDocode() + "已作废，不能付款");
		}
		JsonElement amountParam = request.getParams().get("payAmount");
		BigDecimal amount = amountParam == null || amountParam.isJsonNull() ? BigDecimal.ZERO : amountParam.getAsBigDecimal();
		BigDecimal owed = BigDecimal.valueOf(number(order.getDocAmt())).subtract(BigDecimal.valueOf(number(order.getDisAmount())))
				.subtract(BigDecimal.valueOf(number(order.getRecAmt())));
		if (amount.signum() <= 0) {
			throw new BusinessError("付款金额必须大于0");
		}
		if (amount.compareTo(owed) > 0) {
			throw new BusinessError("付款金额" + money(amount) + "元超过未付金额" + money(owed) + "元");
		}
		MemberValueObject member = store.part(MemberStore.class).getMember(order.getMemberno());
		Integer payMode = request.intParam("payMode");
		String cardno = request.param("cardno");
		CustomerOrderCenterRecValueObject rec = new CustomerOrderCenterRecValueObject();
		rec.setDocode(order.getDocode());
		rec.setPayMode(payMode);
		rec.setPayAmount(money(amount));
		if (payMode != null && payMode == 1) {
			CardStore cards = store.part(CardStore.class);
			CardInfoValueObject card = cards.findCard(cardno);
			if (card == null || !order.getMemberno().equals(cards.getCardMember(card.getCardInno()))) {
				throw new BusinessError("会员卡" + cardno + "不是该会员的卡");
			}
			if (card.getStatus() != 3 || card.getLockCard() == 1) {
				throw new BusinessError("会员卡" + card.getCardFaceno() + "不是正常状态或已锁定");
			}
			if (!cards.getPassword(card.getCardInno()).equals(decrypt(request.param("cardPassword")))) {
				throw new BusinessError("会员卡密码错误");
			}
			if (card.getCardBalance() == null || amount.compareTo(BigDecimal.valueOf(number(card.getCardBalance().getBalAmt()))) > 0) {
				throw new BusinessError("会员卡" + card.getCardFaceno() + "余额不足，余额为" + number(card.getCardBalance() == null ? null
						: card.getCardBalance().getBalAmt()) + "元");
			}
			JsonObject user = store.getUser(request.getSession().getUserCode());
			cards.addMovement(card.getCardInno(), CardStore.SALE, amount.doubleValue(), order.getDocode(),
					user.get("userName").getAsString(), user.get("organization").getAsString());
			rec.setCardno(card.getCardInno());
		} else if (payMode != null && payMode == 3) {
			@SuppressWarnings("unchecked")
			List<MemberTicketValueObject> tickets = (List<MemberTicketValueObject>) member.getMemberTickets();
			int index = -1;
			for (int i = 0; i < tickets.size(); i++) {
				index = tickets.get(i).getTicketno().equals(cardno) ? i : index;
			}
			MemberTicketValueObject ticket = index < 0 ? null : tickets.get(index);
			Map<String, Double> qtys = new HashMap<String, Double>();
			for (CustomerOrderCenterItemValueObject item : order.getCustomerOrderCenterItems()) {
				qtys.put(item.getSkuno(), (qtys.containsKey(item.getSkuno()) ? qtys.get(item.getSkuno()) : 0) + number(item.getQty()));
			}
			if (ticket == null || !CardActions.usable(ticket, qtys)) {
				throw new BusinessError("消费券" + cardno + "不可用");
			}
			if (amount.compareTo(BigDecimal.valueOf(number(ticket.getTicketAmt()))) > 0) {
				throw new BusinessError("付款金额超过消费券" + ticket.getTicketName() + "的金额");
			}
			JsonObject used = gson.toJsonTree(ticket).getAsJsonObject();
			used.addProperty("status", 2);
			tickets.set(index, gson.fromJson(used, MemberTicketValueObject.class));
			rec.setCardno(cardno);
		} else if (payMode == null || payMode != 0) {
			throw new BusinessError("不支持的付款方式" + payMode);
		}
		orders.addPayment(order.getDocode(), rec);
		JsonObject tree = tree(gson, order);
		BigDecimal recAmt = BigDecimal.valueOf(number(order.getRecAmt())).add(amount);
		tree.addProperty("recAmt", money(recAmt));
		// paid the deposit (全款: the whole amount): the order is audited
		tree.addProperty("status", OrderStore.paidStatus(order.getStatus(), recAmt, order.getMinOrderAmt()));
		orders.addOrder(gson.fromJson(tree, CustomerOrderCenterValueObject.class));
		return StandInServer.success("付款成功" + money(amount) + "元");
	}

	/** The promotions the quantities reach at the shop now: per promotion, every full stepAmt of its SKUs' amount gives disAmt and suiteQty gifts. */
	private static JsonArray promotions(Store store, Gson gson, String shopCode, Map<String, Double> qtys) {
		OrderStore orders = store.part(OrderStore.class);
		JsonArray result = new JsonArray();
		for (JsonElement e : orders.getPromotions()) {
			JsonObject pm = e.getAsJsonObject();
			if (!strings(pm.getAsJsonArray("shopCodes")).contains(shopCode) || !current(pm)) {
				continue;
			}
			BigDecimal amount = BigDecimal.ZERO;
			for (Map.Entry<String, Double> q : qtys.entrySet()) {
				JsonObject p = orders.getProduct(store, gson, q.getKey());
				if (p != null && strings(pm.getAsJsonArray("skus")).contains(q.getKey())) {
					amount = amount.add(BigDecimal.valueOf(q.getValue()).multiply(BigDecimal.valueOf(price(orders, p, shopCode))));
				}
			}
			int times = amount.divide(pm.get("stepAmt").getAsBigDecimal(), 0, RoundingMode.DOWN).intValue();
			if (times < 1) {
				continue;
			}
			JsonObject dm = new JsonObject();
			dm.addProperty("docode", pm.get("docode").getAsString());
			JsonObject response = new JsonObject();
			response.add("dm", dm);
			response.addProperty("disAmt", money(pm.get("disAmt").getAsBigDecimal().multiply(BigDecimal.valueOf(times))));
			JsonArray gifts = new JsonArray();
			for (JsonElement g : pm.getAsJsonArray("gifts")) {
				JsonObject gift = g.getAsJsonObject().deepCopy();
				gift.addProperty("maxSuiteQty", times * gift.remove("suiteQty").getAsDouble());
				gift.add("sku", orders.getProduct(store, gson, gift.get("skuno").getAsString()));
				gifts.add(gift);
			}
			JsonArray groups = new JsonArray();
			for (JsonElement g : pm.getAsJsonArray("giftGroups")) {
				JsonObject giftGroup = new JsonObject();
				giftGroup.add("docode", g.getAsJsonObject().get("docode"));
				JsonObject group = new JsonObject();
				group.add("giftGroup", giftGroup);
				group.addProperty("maxSuiteQty", times * g.getAsJsonObject().get("suiteQty").getAsDouble());
				group.addProperty("usedSuiteQty", 0d);
				groups.add(group);
			}
			response.add("gifts", gifts);
			response.add("giftGroups", groups);
			result.add(response);
		}
		return result;
	}

	/** The shop's price of the product now (a current shop price, else the member price). */
	private static double price(OrderStore orders, JsonObject product, String shopCode) {
		for (JsonElement e : orders.getTempPrices()) {
			JsonObject tp = e.getAsJsonObject();
			if (tp.get("skuno").getAsString().equals(product.get("skuno").getAsString()) && tp.get("shopCode").getAsString().equals(shopCode)
					&& current(tp)) {
				return tp.get("salePrice").getAsDouble();
			}
		}
		return product.get("memberPrice").getAsDouble();
	}

	private static boolean current(JsonObject dated) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date now = new Date();
			return !now.before(format.parse(dated.get("bdate").getAsString())) && !now.after(format.parse(dated.get("edate").getAsString()));
		} catch (ParseException e) {
			throw new IllegalStateException(e);
		}
	}

	/** On sale (status 1) at the shop: every shop unless the seed names its shops; any shop when shopCode is blank. */
	private static boolean sold(JsonObject product, String shopCode) {
		return product.has("status") && product.get("status").getAsInt() == 1
				&& (blank(shopCode) || !product.has("shops") || strings(product.getAsJsonArray("shops")).contains(shopCode));
	}

	/** In the class classno, else in a class of the type classtype; blank both: any product. */
	private static boolean inClass(Store store, JsonObject product, String classtype, String classno) {
		if (blank(classtype) && blank(classno)) {
			return true;
		}
		for (JsonElement e : store.part(OrderStore.class).getClasses()) {
			JsonObject c = e.getAsJsonObject();
			if ((blank(classno) ? c.get("ctno").getAsString().equals(classtype) : c.get("classno").getAsString().equals(classno))
					&& strings(c.getAsJsonArray("skus")).contains(product.get("skuno").getAsString())) {
				return true;
			}
		}
		return false;
	}

	private static List<Object> skuRow(Store store, JsonObject p) {
		List<Object> row = new ArrayList<Object>();
		for (String key : new String[] { "skuno", "skuName", "spec", "bcd", "salUnit", "packageQty", "skuType", "cateno", "cateName", "brandno",
				"brandName", "salePrice", "memberPrice", "wslPrice", "inTax", "outTax", "freeTax", "memberStatus", "memberPointRule",
				"materialInfo", "effectInfo", "place", "shelfLife", "toxicity", "notes", "photo", "consno", "grade", "manuno", "manuName",
				"minSalesPrice", "maxSalesPrice" }) {
			JsonElement value = p.get(key);
			row.add(value == null || value.isJsonNull() ? null
					: "toxicity".equals(key) ? TOXICITY[value.getAsInt()] : value.getAsString());
		}
		row.add(String.valueOf(store.part(MyCentreStore.class).getStock(p.get("skuno").getAsString())));
		return row;
	}

	/** The password the app sent (RSA/ECB/PKCS1Padding, Base64) in plain text; "" when it cannot be read. */
	private static String decrypt(String cipherText) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(
					new PKCS8EncodedKeySpec(Base64.getDecoder().decode(PRIVATE_KEY))));
			return new String(cipher.doFinal(Base64.getDecoder().decode(cipherText)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return "";
		}
	}

	private static OrderStore orders(Request request) {
		return request.getStore().part(OrderStore.class);
	}

	private static CustomerOrderCenterValueObject order(Request request, String docode) {
		CustomerOrderCenterValueObject order = orders(request).getOrder(docode);
		if (order == null) {
			throw new BusinessError("订单" + docode + "不存在");
		}
		return order;
	}

	private static MemberAddressValueObject address(Store store, Integer tuid) {
		for (MemberValueObject member : store.part(MemberStore.class).getMembers()) {
			for (MemberAddressValueObject address : member.getMemberAddresses()) {
				if (address.getTuid() != null && address.getTuid().equals(tuid)) {
					return address;
				}
			}
		}
		return null;
	}

	private static boolean holds(CustomerOrderCenterValueObject order, String skuno) {
		for (CustomerOrderCenterItemValueObject item : order.getCustomerOrderCenterItems()) {
			if (item.getSkuno().equals(skuno)) {
				return true;
			}
		}
		return false;
	}

	/** The list named key of the JSON string param subItems; empty when absent. */
	private static JsonArray subItems(Request request, String key) {
		String subItems = request.param("subItems");
		JsonElement list = blank(subItems) ? null : JsonParser.parseString(subItems).getAsJsonObject().get(key);
		return list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
	}

	private static JsonObject tree(Gson gson, Object vo) {
		return gson.toJsonTree(vo).getAsJsonObject();
	}

	private static JsonObject exist(boolean exist) {
		JsonObject reply = new JsonObject();
		reply.addProperty("exist", exist);
		return reply;
	}

	private static boolean contains(String text, JsonObject p, String... keys) {
		if (blank(text)) {
			return true;
		}
		for (String key : keys) {
			if (p.has(key) && !p.get(key).isJsonNull() && p.get(key).getAsString().contains(text.trim())) {
				return true;
			}
		}
		return false;
	}

	private static List<String> strings(JsonArray array) {
		List<String> result = new ArrayList<String>();
		for (JsonElement e : array) {
			result.add(e.getAsString());
		}
		return result;
	}

	private static String text(JsonObject params, String key) {
		JsonElement e = params.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static Integer intText(JsonObject params, String key) {
		String text = text(params, key);
		return blank(text) ? null : Integer.valueOf((int) Double.parseDouble(text));
	}

	private static boolean blank(String text) {
		return text == null || text.trim().length() == 0;
	}

	private static double number(Double value) {
		return value == null ? 0 : value.doubleValue();
	}

	private static double money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}
}
