/*
 * Stand-in for the ERP server's stock and delivery tables behind My centre: stock on hand by SKU
 * (from seed-mycentre.json) and the delivery (send) and return documents made against orders.
 */
package com.privito.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MyCentreStore {
	/** One line of a document: the order line (tuid) and its SKU, quantity and price. */
	public static class Line {
		public int tuid;
		public String skuno;
		public double qty;
		public double price;
	}

	/** A delivery (send) document, or a return document when isReturn. */
	public static class StockDoc {
		public String docode;
		public boolean isReturn;
		public String orderCode;
		/** doc_send_status: 0 待发货, 1 已发货, 2 已签收 */
		public int status;
		/** doc_send_type: 1 送货上门, 2 门店自提 */
		public int sendType;
		public Date docDate;
		/** Return reason (doc_return_reason), null for deliveries. */
		public Integer reason;
		public String notes;
		public List<Line> lines = new ArrayList<Line>();

		public double amount() {
			double sum = 0;
			for (Line line : lines) {
				sum += line.qty * line.price;
			}
			return sum;
		}
	}

	private final Map<String, Double> stock = new ConcurrentHashMap<String, Double>();
	private final List<StockDoc> docs = new CopyOnWriteArrayList<StockDoc>();

	public MyCentreStore() {
		JsonObject seed = Store.seed("seed-mycentre.json").getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("stock").entrySet()) {
			stock.put(e.getKey(), e.getValue().getAsDouble());
		}
	}

	public double getStock(String skuno) {
		Double qty = stock.get(skuno);
		return qty == null ? 0 : qty;
	}

	public synchronized void addStock(String skuno, double qty) {
		stock.put(skuno, getStock(skuno) + qty);
	}

	/** Every document, oldest first. */
	public List<StockDoc> getDocs() {
		return new ArrayList<StockDoc>(docs);
	}

	public StockDoc getDoc(String docode) {
		for (StockDoc doc : docs) {
			if (doc.docode.equals(docode)) {
				return doc;
			}
		}
		return null;
	}

	/** Adds the document under the next code of its kind: SD or RT, the date and a 3-digit number. */
	public synchronized StockDoc addDoc(StockDoc doc) {
		String prefix = (doc.isReturn ? "RT" : "SD") + new java.text.SimpleDateFormat("yyyyMMdd").format(doc.docDate);
		int n = 1;
		while (getDoc(prefix + String.format("%03d", n)) != null) {
			n++;
		}
		doc.docode = prefix + String.format("%03d", n);
		docs.add(doc);
		return doc;
	}

	/** The quantity of an order's SKU already shipped (isReturn false) or returned (true). */
	public double moved(String orderCode, String skuno, boolean isReturn) {
		double sum = 0;
		for (StockDoc doc : docs) {
			if (doc.isReturn == isReturn && doc.orderCode.equals(orderCode)) {
				for (Line line : doc.lines) {
					if (line.skuno.equals(skuno)) {
						sum += line.qty;
					}
				}
			}
		}
		return sum;
	}
}
