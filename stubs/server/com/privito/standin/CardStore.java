/*
 * Stand-in for the ERP server's card and coupon tables: the members' stored-value cards with their
 * movements and passwords, the refund codes sent to members, and the coupons not bound to a member
 * yet, starting from seed-cards.json. The cards and bound coupons themselves live inside the members
 * (MemberStore: MemberValueObject.cardInfos / memberTickets); attach puts the seed's there.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.CardInfoValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberTicketValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class CardStore {
	/** Movement types (dictionary consume_type): 1 top-up, 2 sale, 3 sale refund, 4 balance refund. */
	public static final int TOP_UP = 1, SALE = 2, SALE_REFUND = 3, BALANCE_REFUND = 4;
	/** Columns of a movement row (cardDetailQuery.action); every cell a string. */
	public static final String[] COLUMNS = { "cardInno", "ebkType", "amount", "giftAmt", "balAmt", "transdate", "posno",
			"recpsn", "cardFaceno", "memberno", "serialno", "receiptno" };

	private final Gson gson = Store.GSON;
	private final JsonObject seed;
	private MemberStore members;
	/** cardInno -> memberno / password; cardFaceno -> cardInno. */
	private final Map<String, String> cardMembers = new HashMap<String, String>();
	private final Map<String, String> passwords = new HashMap<String, String>();
	private final Map<String, String> faceNos = new HashMap<String, String>();
	/** Movement rows, oldest first. */
	private final List<List<Object>> movements = new ArrayList<List<Object>>();
	/** The last refund code sent to each member (memberno -> code). */
	private final Map<String, String> sentCodes = new HashMap<String, String>();
	/** Coupons not bound to a member, by their password. */
	private final Map<String, MemberTicketValueObject> unboundTickets = new HashMap<String, MemberTicketValueObject>();
	private final Random random = new Random();

	public CardStore() {
		seed = Store.seed("seed-cards.json").getAsJsonObject();
	}

	/** Puts the seed's cards and coupons into the seed's members. */
	public synchronized void attach(MemberStore memberStore) {
		members = memberStore;
		for (JsonElement e : seed.getAsJsonArray("cards")) {
			JsonObject card = e.getAsJsonObject();
			String inno = card.get("cardInno").getAsString();
			String memberno = card.get("memberno").getAsString();
			cardMembers.put(inno, memberno);
			passwords.put(inno, card.get("password").getAsString());
			faceNos.put(card.get("cardFaceno").getAsString(), inno);
			members.getMember(memberno).getCardInfos().add(gson.fromJson(card, CardInfoValueObject.class));
			for (JsonElement m : card.getAsJsonArray("movements")) {
				JsonObject move = m.getAsJsonObject();
				addMovement(inno, move.get("ebkType").getAsInt(), move.get("amount").getAsBigDecimal(),
						move.get("giftAmt").getAsBigDecimal(), move.get("transdate").getAsString(), null,
						move.get("recpsn").getAsString(), move.get("posno").getAsString());
			}
		}
		for (JsonElement e : seed.getAsJsonArray("tickets")) {
			JsonObject ticket = e.getAsJsonObject();
			if (ticket.has("password")) {
				unboundTickets.put(ticket.get("password").getAsString(), gson.fromJson(ticket, MemberTicketValueObject.class));
			} else {
				members.getMember(ticket.get("memberno").getAsString()).getMemberTickets()
						.add(gson.fromJson(ticket, MemberTicketValueObject.class));
			}
		}
	}

	/** The card with this inner or face number, null when none. */
	public synchronized CardInfoValueObject findCard(String cardno) {
		String inno = faceNos.containsKey(cardno) ? faceNos.get(cardno) : cardno;
		MemberValueObject member = inno == null ? null : members.getMember(cardMembers.get(inno));
		if (member != null) {
			for (CardInfoValueObject card : member.getCardInfos()) {
				if (inno.equals(card.getCardInno())) {
					return card;
				}
			}
		}
		return null;
	}

	/** The memberno that holds the card (inner number). */
	public synchronized String getCardMember(String cardInno) {
		return cardMembers.get(cardInno);
	}

	/** The card's payment password (plain text; the app sends it RSA-encrypted), null when no such card. */
	public synchronized String getPassword(String cardInno) {
		return passwords.get(cardInno);
	}

	/**
	 * Books a movement on the card (inner number) now and returns the card with its new balance; the
	 * member's card is replaced by it. receiptno: the receipt or document number (may be null).
	 */
	public synchronized CardInfoValueObject addMovement(String cardInno, int ebkType, double amount, String receiptno, String recpsn, String posno) {
		addMovement(cardInno, ebkType, BigDecimal.valueOf(amount), BigDecimal.ZERO,
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), receiptno, recpsn, posno);
		return findCard(cardInno);
	}

	private void addMovement(String inno, int ebkType, BigDecimal amount, BigDecimal giftAmt, String transdate, String receiptno, String recpsn, String posno) {
		CardInfoValueObject card = findCard(inno);
		movements.add(new ArrayList<Object>(Arrays.asList(inno, String.valueOf(ebkType), money(amount), money(giftAmt), null,
				transdate, posno, recpsn, card.getCardFaceno(), cardMembers.get(inno), String.format("KM%08d", movements.size() + 1), receiptno)));
		// balance = top-ups + gifts - sales + sale refunds - balance refunds
		BigDecimal in = BigDecimal.ZERO, gift = BigDecimal.ZERO, sal = BigDecimal.ZERO, ret = BigDecimal.ZERO;
		for (List<Object> row : movements) {
			if (inno.equals(row.get(0))) {
				BigDecimal value = new BigDecimal((String) row.get(2));
				switch (Integer.parseInt((String) row.get(1))) {
				case TOP_UP:
					in = in.add(value);
					gift = gift.add(new BigDecimal((String) row.get(3)));
					break;
				case SALE:
					sal = sal.add(value);
					break;
				case SALE_REFUND:
					sal = sal.subtract(value);
					break;
				case BALANCE_REFUND:
					ret = ret.add(value);
					break;
				}
			}
		}
		BigDecimal bal = in.add(gift).subtract(sal).subtract(ret);
		movements.get(movements.size() - 1).set(4, money(bal));
		JsonObject balance = new JsonObject();
		balance.addProperty("inAmt", in);
		balance.addProperty("giftAmt", gift);
		balance.addProperty("salAmt", sal);
		balance.addProperty("retAmt", ret);
		balance.addProperty("balAmt", bal);
		JsonObject tree = gson.toJsonTree(card).getAsJsonObject();
		tree.add("cardBalance", balance);
		@SuppressWarnings("unchecked")
		List<CardInfoValueObject> cards = (List<CardInfoValueObject>) members.getMember(cardMembers.get(inno)).getCardInfos();
		cards.set(cards.indexOf(card), gson.fromJson(tree, CardInfoValueObject.class));
	}

	private static String money(BigDecimal value) {
		return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/** The card's movements (inner number), newest first. */
	public synchronized List<List<Object>> getMovements(String cardInno) {
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (List<Object> row : movements) {
			if (row.get(0).equals(cardInno)) {
				rows.add(new ArrayList<Object>(row));
			}
		}
		Collections.reverse(rows);
		return rows;
	}

	/** Makes a new six-digit refund code for the member, keeps it (the last one counts) and returns it. */
	public synchronized String sendCode(String memberno) {
		String code = String.format("%06d", random.nextInt(1000000));
		sentCodes.put(memberno, code);
		return code;
	}

	/** The last refund code sent to the member (what the member read in the SMS), null when none. */
	public synchronized String getSentCode(String memberno) {
		return sentCodes.get(memberno);
	}

	/** Uses up the member's code when it matches. */
	public synchronized boolean useCode(String memberno, String code) {
		if (code == null || !code.equals(sentCodes.get(memberno))) {
			return false;
		}
		sentCodes.remove(memberno);
		return true;
	}

	/** Takes the unbound coupon with this password, null when none. */
	public synchronized MemberTicketValueObject takeUnboundTicket(String password) {
		return password == null ? null : unboundTickets.remove(password);
	}
}
