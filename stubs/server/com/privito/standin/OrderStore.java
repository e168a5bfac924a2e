/*
 * Stand-in for the ERP server's order tables: customer orders (with items and gifts) and the
 * payments taken against them, the users' collected products, and the ordering seed
 * (seed-orders.json: product details, classes, shop prices, promotions with gifts, deposit rate).
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterValueObject;

import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class OrderStore {
	/** Orders by docode, in the order they were added. */
	private final Map<String, CustomerOrderCenterValueObject> orders = Collections.synchronizedMap(new LinkedHashMap<String, CustomerOrderCenterValueObject>());
	/** Payments (payMode 0 cash, 1 card, 3 coupon) by docode. */
	private final Map<String, List<CustomerOrderCenterRecValueObject>> payments = Collections.synchronizedMap(new LinkedHashMap<String, List<CustomerOrderCenterRecValueObject>>());

	/** skuno -> seed details: the SKU fields plus cateno/cateName, brandno/brandName, manuno/manuName, crops (recommended for), skugrade, shops. */
	private final JsonObject details;
	/** Classes: ctno (fangan, danpin, taocan), classno, className, skus. */
	private final JsonArray classes;
	/** Shop prices: shopCode, skuno, salePrice, bdate, edate. */
	private final JsonArray tempPrices;
	/** Promotions: docode, shopCodes, bdate, edate, skus, stepAmt, disAmt (per step), giftGroups {docode, suiteQty}, gifts {giftGroupno, giftno, skuno, needAddAmt, muliQty, suiteQty}. */
	private final JsonArray promotions;
	private final double depositRate;
	/** Collected skunos by userCode. */
	private final Map<String, Set<String>> collects = Collections.synchronizedMap(new LinkedHashMap<String, Set<String>>());

	public OrderStore() {
		JsonObject seed = Store.seed("seed-orders.json").getAsJsonObject();
		details = seed.getAsJsonObject("products");
		classes = seed.getAsJsonArray("classes");
		tempPrices = seed.getAsJsonArray("tempPrices");
		promotions = seed.getAsJsonArray("promotions");
		depositRate = seed.get("depositRate").getAsDouble();
	}

	/** The product of the catalogue (Store's products) with its seed details, as a tree; null when none. */
	public JsonObject getProduct(Store store, Gson gson, String skuno) {
		for (StockKeepingUnitValueObject product : store.getProducts()) {
			if (product.getSkuno().equals(skuno)) {
				JsonObject tree = gson.toJsonTree(product).getAsJsonObject();
				if (details.has(skuno)) {
					for (Map.Entry<String, JsonElement> e : details.getAsJsonObject(skuno).entrySet()) {
						tree.add(e.getKey(), e.getValue());
					}
				}
				return tree;
			}
		}
		return null;
	}

	/** Every product of the catalogue, as in getProduct. */
	public List<JsonObject> getProducts(Store store, Gson gson) {
		List<JsonObject> result = new ArrayList<JsonObject>();
		for (StockKeepingUnitValueObject product : store.getProducts()) {
			result.add(getProduct(store, gson, product.getSkuno()));
		}
		return result;
	}

	public JsonArray getClasses() {
		return classes;
	}

	public JsonArray getTempPrices() {
		return tempPrices;
	}

	public JsonArray getPromotions() {
		return promotions;
	}

	/** What an order must have paid to be audited: 全款 (orderType 1) the whole payable amount, others a deposit of depositRate of it. */
	public double minOrderAmt(Integer orderType, BigDecimal payable) {
		BigDecimal min = orderType != null && orderType == 1 ? payable : payable.multiply(BigDecimal.valueOf(depositRate));
		return min.setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	/** The status of an order of status that holds recAmt: 待审核 (1) becomes 已审核 (2) once minOrderAmt is paid; any other stays. */
	public static Integer paidStatus(Integer status, BigDecimal recAmt, Double minOrderAmt) {
		return status != null && status == 1 && recAmt.compareTo(BigDecimal.valueOf(minOrderAmt == null ? 0 : minOrderAmt)) >= 0
				? Integer.valueOf(2) : status;
	}

	/** The user's collected skunos, oldest first (a live set). */
	public Set<String> getCollects(String userCode) {
		synchronized (collects) {
			Set<String> set = collects.get(userCode);
			if (set == null) {
				set = Collections.synchronizedSet(new LinkedHashSet<String>());
				collects.put(userCode, set);
			}
			return set;
		}
	}

	/** A docode not used yet: DD, the day and a four-digit number. */
	public String newDocode() {
		String day = "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date());
		int n = 1;
		while (getOrder(day + String.format("%04d", n)) != null) {
			n++;
		}
		return day + String.format("%04d", n);
	}

	/** Every order, newest first. */
	public List<CustomerOrderCenterValueObject> getOrders() {
		List<CustomerOrderCenterValueObject> list;
		synchronized (orders) {
			list = new ArrayList<CustomerOrderCenterValueObject>(orders.values());
		}
		Collections.reverse(list);
		return list;
	}

	public CustomerOrderCenterValueObject getOrder(String docode) {
		return docode == null ? null : orders.get(docode);
	}

	public static boolean cancelled(CustomerOrderCenterValueObject order) {
		return order.getCancelStatus() != null && order.getCancelStatus() == 1;
	}

	public void addOrder(CustomerOrderCenterValueObject order) {
		orders.put(order.getDocode(), order);
	}

	/** The payments taken against an order, oldest first. */
	public List<CustomerOrderCenterRecValueObject> getPayments(String docode) {
		List<CustomerOrderCenterRecValueObject> list = payments.get(docode);
		return list == null ? new ArrayList<CustomerOrderCenterRecValueObject>() : new ArrayList<CustomerOrderCenterRecValueObject>(list);
	}

	public void addPayment(String docode, CustomerOrderCenterRecValueObject payment) {
		synchronized (payments) {
			List<CustomerOrderCenterRecValueObject> list = payments.get(docode);
			if (list == null) {
				list = new ArrayList<CustomerOrderCenterRecValueObject>();
				payments.put(docode, list);
			}
			list.add(payment);
		}
	}
}
