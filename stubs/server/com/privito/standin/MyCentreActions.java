/*
 * Stand-in for the reports of My centre: orders, shipments, returns, statements, performance,
 * and the dynamicExecute.action procedures that split orders and ship or return their goods.
 */
package com.privito.standin;

import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterGiftValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterItemValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterRecValueObject;
import cn.com.obbeRex.transport.valueObject.documentValueObject.customerDocumentValueObject.customerOrderCenterValueObject.CustomerOrderCenterValueObject;
import cn.com.obbeRex.transport.valueObject.basisValueObject.productValueObject.stockKeepingUnitValueObject.StockKeepingUnitValueObject;
import cn.com.obbeRex.transport.valueObject.vipValueObject.memberValueObject.MemberValueObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

final class MyCentreActions {
	private static final String[] ORDER_COLUMNS = { "docode", "docdate", "status", "cancelstatus", "recamt", "docamt",
			"disamount", "consigneename", "memberno", "membername", "mobile" };
	private static final String[] DOC_COLUMNS = { "docode", "status", "sendtype", "docdate", "totalamt", "memberno",
			"membername", "senddate", "reason", "consigneename", "mobile", "c11", "fulladdress", "c13", "c14", "c15", "c16",
			"ordercode", "c18", "c19", "c20", "c21", "notes" };
	private static final String[] DOC_LINE_COLUMNS = { "skuno", "tuid", "skuname", "qty", "price", "amount", "c6", "c7",
			"c8", "c9", "c10", "c11", "c12", "c13", "c14", "photo" };
	private static final String[] STATEMENT_COLUMNS = { "statementcode", "statementdate", "begindate", "enddate",
			"ordermoney", "returnmoney", "paymoney", "arrearsmoney", "cashpay", "companycardpay", "creditcardpay", "coupon",
			"castmoney", "shepointsmoney", "storedmoney", "bargainnum", "vipnum", "perprice", "indate", "shopname",
			"usercode", "username" };

	private MyCentreActions() {
	}

	static void register(final StandInServer server) {
		// 订单: status, bdate, edate, memberno, skuno, skuname, all, mainstatus (1 全部, 2 有效, 3 已作废)
		server.getReports().register("rep_obbeRex_all_moblie_order_00001", ORDER_COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				Date bdate = date(text(params, "bdate"), false);
				Date edate = date(text(params, "edate"), true);
				String mainStatus = text(params, "mainstatus");
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (CustomerOrderCenterValueObject order : userOrders(store, session)) {
					MemberValueObject member = member(store, order);
					int cancel = order.getCancelStatus() == null ? 0 : order.getCancelStatus();
					if (!matches(text(params, "status"), String.valueOf(order.getStatus())) || !inRange(order.getDocDate(), bdate, edate)
							|| !matches(text(params, "memberno"), order.getMemberno())
							|| ("2".equals(mainStatus) && cancel == 1) || ("3".equals(mainStatus) && cancel != 1)
							|| !hasSku(store, order, text(params, "skuno"), text(params, "skuname"))
							|| !contains(text(params, "all"), order.getDocode(), order.getMemberno(), member.getMemberName(),
									member.getMobile(), order.getMobile(), order.getConsigneeName())) {
						continue;
					}
					rows.add(row(order.getDocode(), time(order.getDocDate()), String.valueOf(order.getStatus()), String.valueOf(cancel),
							money(order.getRecAmt()), money(order.getDocAmt()), money(order.getDisAmount()), order.getConsigneeName(),
							order.getMemberno(), member.getMemberName(), order.getMobile()));
				}
				return rows;
			}
		});
		// 送货单/退货单: status, sendtype, bdate, edate, all, ordercode
		server.getReports().register("rep_obbeRex_all_moblie_order_00002", DOC_COLUMNS, docReport(false));
		server.getReports().register("rep_obbeRex_all_moblie_order_00004", DOC_COLUMNS, docReport(true));
		// 送货单/退货单的商品: docode
		server.getReports().register("rep_obbeRex_all_moblie_order_00003", DOC_LINE_COLUMNS, docLineReport(false));
		server.getReports().register("rep_obbeRex_all_moblie_order_00005", DOC_LINE_COLUMNS, docLineReport(true));
		// 拆分: 所选订单(orderCodes, 逗号分隔)的商品
		server.getReports().register("rep_obbeRex_all_orderSkuGroup_00001", new String[] { "skuno", "skuname" }, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				Map<String, List<Object>> skus = new LinkedHashMap<String, List<Object>>();
				String codes = text(params, "orderCodes");
				for (String code : (codes == null ? "" : codes).split(",")) {
					CustomerOrderCenterValueObject order = userOrder(store, session, code.trim());
					if (order != null) {
						for (CustomerOrderCenterItemValueObject item : order.getCustomerOrderCenterItems()) {
							if (!skus.containsKey(item.getSkuno())) {
								skus.put(item.getSkuno(), row(item.getSkuno(), sku(store, item.getSkuno(), item.getSku()).getSkuName()));
							}
						}
					}
				}
				return new ArrayList<List<Object>>(skus.values());
			}
		});
		// 出库/退货: 订单(orderCode)的商品行: tuid, skuno, 名称, 订购, 已出库, 已退, 库存, 售价, 退货价, 照片
		server.getReports().register("rep_obbeRex_all_orderSkuOutStock_00001", new String[] { "tuid", "skuno", "skuname", "qty",
				"outqty", "returnqty", "stock", "saleprice", "returnprice", "photo" }, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				List<List<Object>> rows = new ArrayList<List<Object>>();
				CustomerOrderCenterValueObject order = userOrder(store, session, text(params, "orderCode"));
				if (order != null) {
					MyCentreStore stock = store.part(MyCentreStore.class);
					int tuid = 1;
					for (CustomerOrderCenterItemValueObject item : order.getCustomerOrderCenterItems()) {
						StockKeepingUnitValueObject sku = sku(store, item.getSkuno(), item.getSku());
						rows.add(row(String.valueOf(tuid++), item.getSkuno(), sku.getSkuName(), qty(item.getQty()),
								qty(stock.moved(order.getDocode(), item.getSkuno(), false)), qty(stock.moved(order.getDocode(), item.getSkuno(), true)),
								qty(stock.getStock(item.getSkuno())), money(item.getSalePrice()), money(item.getSalePrice()), sku.getPhoto()));
					}
				}
				return rows;
			}
		});
		// 对账报表: 当前用户每天一张对账单, 由当天的订单、收款和退货算出; all 为检索文字
		server.getReports().register("rep_obbeRex_all_moblie_bas_00009", STATEMENT_COLUMNS, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				return statements(store, session, text(params, "all"));
			}
		});
		// 业绩: bdate, edate, pusercode, pshopcode
		server.getReports().register("rep_obbeRex_all_sales_00093", new String[] { "usercode", "username", "docamt", "recamt",
				"incomeamt", "realincomeamt", "membercnt", "memberarea", "giveincomeamt" }, new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				return achievement(store, text(params, "pusercode"), date(text(params, "bdate"), false), date(text(params, "edate"), true));
			}
		});
		server.register(StandInServer.BUSINESS + "dynamicExecute.action", new Action() {
			public Object handle(Request request) {
				String code = request.getPermissionCode();
				CustomerOrderCenterValueObject order = userOrder(request.getStore(), request.getSession(), request.param("orderCode"));
				if (order == null) {
					throw new BusinessError("订单不存在：" + request.param("orderCode"));
				}
				if ("exe_obbeRex_all_orderSkuGroup_00001".equals(code)) {
					return split(server, request.getStore(), order, request.param("skuno"));
				} else if ("exe_obbeRex_all_orderSkuOutStock_00001".equals(code)) {
					return move(server, request.getStore(), order, request.param("tuidAndQty"), null);
				} else if ("exe_obbeRex_all_orderSkuReturnStock_00001".equals(code)) {
					if (request.intParam("reason") == null || request.intParam("reason") <= 0) {
						throw new BusinessError("请选择退货原因");
					}
					return move(server, request.getStore(), order, request.param("tuidAndQty"), request.intParam("reason"));
				}
				throw new IllegalArgumentException("No procedure for permissionCode " + code);
			}
		});
	}

	private static ReportEngine.Report docReport(final boolean isReturn) {
		return new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				Date bdate = date(text(params, "bdate"), false);
				Date edate = date(text(params, "edate"), true);
				List<List<Object>> rows = new ArrayList<List<Object>>();
				for (MyCentreStore.StockDoc doc : store.part(MyCentreStore.class).getDocs()) {
					CustomerOrderCenterValueObject order = userOrder(store, session, doc.orderCode);
					if (doc.isReturn != isReturn || order == null) {
						continue;
					}
					MemberValueObject member = member(store, order);
					if (!matches(text(params, "status"), String.valueOf(doc.status)) || !matches(text(params, "sendtype"), String.valueOf(doc.sendType))
							|| !inRange(doc.docDate, bdate, edate) || !matches(text(params, "ordercode"), doc.orderCode)
							|| !contains(text(params, "all"), doc.docode, doc.orderCode, order.getMemberno(), member.getMemberName(),
									member.getMobile(), order.getMobile(), order.getConsigneeName())) {
						continue;
					}
					rows.add(row(doc.docode, String.valueOf(doc.status), String.valueOf(doc.sendType), time(doc.docDate), money(doc.amount()),
							order.getMemberno(), member.getMemberName(), time(doc.docDate), doc.reason == null ? "" : String.valueOf(doc.reason),
							order.getConsigneeName(), order.getMobile(), "", order.getFullAddress(), "", "", "", "", doc.orderCode, "", "", "", "",
							doc.notes));
				}
				return rows;
			}
		};
	}

	private static ReportEngine.Report docLineReport(final boolean isReturn) {
		return new ReportEngine.Report() {
			public List<List<Object>> rows(Store store, JsonObject params, Session session) {
				List<List<Object>> rows = new ArrayList<List<Object>>();
				MyCentreStore.StockDoc doc = store.part(MyCentreStore.class).getDoc(text(params, "docode"));
				if (doc != null && doc.isReturn == isReturn && userOrder(store, session, doc.orderCode) != null) {
					for (MyCentreStore.Line line : doc.lines) {
						StockKeepingUnitValueObject sku = sku(store, line.skuno, null);
						rows.add(row(line.skuno, String.valueOf(line.tuid), sku.getSkuName(), qty(line.qty), money(line.price),
								money(line.qty * line.price), "", "", "", "", "", "", "", "", "", sku.getPhoto()));
					}
				}
				return rows;
			}
		};
	}

	/** Moves the order's line of skuno, and what was paid beyond the order's new amount, into a new order (code "<order>-n") with the same header. */
	private static Object split(StandInServer server, Store store, CustomerOrderCenterValueObject order, String skuno) {
		String docode = order.getDocode();
		if (OrderStore.cancelled(order)) {
			throw new BusinessError("订单" + docode + "已作废，不能拆分!!!");
		}
		List<CustomerOrderCenterItemValueObject> items = new ArrayList<CustomerOrderCenterItemValueObject>(order.getCustomerOrderCenterItems());
		int index = -1;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getSkuno().equals(skuno)) {
				index = i;
			}
		}
		if (index < 0) {
			throw new BusinessError("订单" + docode + "中没有商品" + skuno + "!!!");
		}
		if (items.size() == 1) {
			throw new BusinessError("订单" + docode + "只有这一种商品，不能拆分!!!");
		}
		if (store.part(MyCentreStore.class).moved(docode, skuno, false) > 0) {
			throw new BusinessError("商品" + skuno + "已出库，不能拆分!!!");
		}
		OrderStore orders = store.part(OrderStore.class);
		int n = 1;
		while (orders.getOrder(docode + "-" + n) != null) {
			n++;
		}
		CustomerOrderCenterItemValueObject item = items.get(index);
		double amount = number(item.getQty()) * number(item.getSalePrice());
		JsonObject rest = server.getGson().toJsonTree(order).getAsJsonObject();
		JsonObject part = rest.deepCopy();
		rest.getAsJsonArray("customerOrderCenterItems").remove(index);
		rest.addProperty("docAmt", number(order.getDocAmt()) - amount);
		Integer orderType = rest.has("orderType") ? rest.get("orderType").getAsInt() : null;
		BigDecimal payable = BigDecimal.valueOf(number(order.getDocAmt()) - amount).subtract(BigDecimal.valueOf(number(order.getDisAmount())));
		double restMin = orders.minOrderAmt(orderType, payable);
		rest.addProperty("minOrderAmt", restMin);
		// the order keeps what was paid up to its new amount after discount; the rest goes to the new order
		BigDecimal paid = BigDecimal.valueOf(number(order.getRecAmt()));
		BigDecimal kept = paid.min(payable.max(BigDecimal.ZERO)).setScale(2, RoundingMode.HALF_UP);
		BigDecimal moved = paid.subtract(kept);
		rest.addProperty("recAmt", kept.doubleValue());
		rest.addProperty("status", OrderStore.paidStatus(order.getStatus(), kept, restMin));
		part.addProperty("docode", docode + "-" + n);
		JsonArray partItems = new JsonArray();
		partItems.add(part.getAsJsonArray("customerOrderCenterItems").get(index));
		part.add("customerOrderCenterItems", partItems);
		part.add("customerOrderCenterGifts", new JsonArray());
		part.addProperty("docAmt", amount);
		part.addProperty("disAmount", 0d);
		part.addProperty("recAmt", moved.doubleValue());
		double partMin = orders.minOrderAmt(orderType, BigDecimal.valueOf(amount));
		part.addProperty("minOrderAmt", partMin);
		// nothing of it is shipped: the status that paying what it holds gives a new order
		part.addProperty("status", OrderStore.paidStatus(1, moved, partMin));
		orders.addOrder(server.getGson().fromJson(rest, CustomerOrderCenterValueObject.class));
		orders.addOrder(server.getGson().fromJson(part, CustomerOrderCenterValueObject.class));
		JsonObject reply = new JsonObject();
		reply.addProperty("docode", docode + "-" + n);
		return reply;
	}

	/**
	 * Ships (reason null) or returns (with a reason) "tuid^qty|tuid^qty" of the order's lines: a
	 * delivery or return document, the stock, and the order's status (3 部分发货, 4 已发货, 6 已退货).
	 */
	private static Object move(StandInServer server, Store store, CustomerOrderCenterValueObject order, String tuidAndQty, Integer reason) {
		boolean isReturn = reason != null;
		int status = order.getStatus() == null ? 0 : order.getStatus();
		if (OrderStore.cancelled(order)) {
			throw new BusinessError("订单已作废，不能" + (isReturn ? "退货" : "出库"));
		}
		if (isReturn ? status != 4 && status != 6 : status != 2 && status != 3) {
			throw new BusinessError("订单状态为" + itemValue(store, "doc_status", String.valueOf(status)) + "，不能" + (isReturn ? "退货" : "出库"));
		}
		MyCentreStore stock = store.part(MyCentreStore.class);
		List<CustomerOrderCenterItemValueObject> items = new ArrayList<CustomerOrderCenterItemValueObject>(order.getCustomerOrderCenterItems());
		MyCentreStore.StockDoc doc = new MyCentreStore.StockDoc();
		doc.isReturn = isReturn;
		doc.orderCode = order.getDocode();
		doc.status = 1;
		doc.sendType = order.getFullAddress() == null || order.getFullAddress().trim().length() == 0 ? 2 : 1;
		doc.docDate = new Date();
		doc.reason = reason;
		doc.notes = isReturn ? "退货原因：" + itemValue(store, "doc_return_reason", String.valueOf(reason)) : order.getNotes();
		for (String pair : (tuidAndQty == null ? "" : tuidAndQty).split("\\|")) {
			String[] tq = pair.split("\\^");
			int tuid = tq.length == 2 ? (int) Double.parseDouble(tq[0]) : 0;
			if (tuid < 1 || tuid > items.size() || Double.parseDouble(tq[1]) <= 0) {
				throw new BusinessError("没有要" + (isReturn ? "退货" : "出库") + "的商品");
			}
			CustomerOrderCenterItemValueObject item = items.get(tuid - 1);
			String name = sku(store, item.getSkuno(), item.getSku()).getSkuName();
			double qty = Double.parseDouble(tq[1]);
			double shipped = stock.moved(order.getDocode(), item.getSkuno(), false);
			double left = isReturn ? shipped - stock.moved(order.getDocode(), item.getSkuno(), true) : number(item.getQty()) - shipped;
			if (qty > left) {
				throw new BusinessError("[" + name + "]" + (isReturn ? "退货数量大于可退数量" : "出库数量大于未出库数量") + " " + qty(left));
			}
			if (!isReturn && qty > stock.getStock(item.getSkuno())) {
				throw new BusinessError("[" + name + "]出库数量大于库存数量，无法出库！");
			}
			MyCentreStore.Line line = new MyCentreStore.Line();
			line.tuid = tuid;
			line.skuno = item.getSkuno();
			line.qty = qty;
			line.price = number(item.getSalePrice());
			doc.lines.add(line);
		}
		for (MyCentreStore.Line line : doc.lines) {
			stock.addStock(line.skuno, isReturn ? line.qty : -line.qty);
		}
		stock.addDoc(doc);
		boolean allShipped = true;
		boolean allReturned = true;
		for (CustomerOrderCenterItemValueObject item : items) {
			allShipped &= stock.moved(order.getDocode(), item.getSkuno(), false) >= number(item.getQty());
			allReturned &= stock.moved(order.getDocode(), item.getSkuno(), true) >= number(item.getQty());
		}
		JsonObject tree = server.getGson().toJsonTree(order).getAsJsonObject();
		tree.addProperty("status", isReturn ? (allReturned ? 6 : status) : (allShipped ? 4 : 3));
		store.part(OrderStore.class).addOrder(server.getGson().fromJson(tree, CustomerOrderCenterValueObject.class));
		JsonObject reply = new JsonObject();
		reply.addProperty("docode", doc.docode);
		return reply;
	}

	/** One statement a day for the signed-in user, newest first by the engine (indate). */
	private static List<List<Object>> statements(Store store, Session session, String all) {
		Map<String, List<CustomerOrderCenterValueObject>> days = new TreeMap<String, List<CustomerOrderCenterValueObject>>();
		for (CustomerOrderCenterValueObject order : userOrders(store, session)) {
			if (order.getDocDate() != null) {
				day(days, new SimpleDateFormat("yyyy-MM-dd").format(order.getDocDate())).add(order);
			}
		}
		Map<String, Double> returns = new TreeMap<String, Double>();
		for (MyCentreStore.StockDoc doc : store.part(MyCentreStore.class).getDocs()) {
			if (doc.isReturn && userOrder(store, session, doc.orderCode) != null) {
				String d = new SimpleDateFormat("yyyy-MM-dd").format(doc.docDate);
				returns.put(d, (returns.containsKey(d) ? returns.get(d) : 0) + doc.amount());
				day(days, d);
			}
		}
		JsonObject user = store.getUser(session.getUserCode());
		String shopName = store.getShops().get(user.get("organization").getAsString()).getName();
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (Map.Entry<String, List<CustomerOrderCenterValueObject>> e : days.entrySet()) {
			double orderMoney = 0, payMoney = 0, disMoney = 0, cash = 0, card = 0, coupon = 0;
			int count = 0;
			Set<String> members = new HashSet<String>();
			for (CustomerOrderCenterValueObject order : e.getValue()) {
				if (OrderStore.cancelled(order)) {
					continue;
				}
				count++;
				members.add(order.getMemberno());
				orderMoney += number(order.getDocAmt());
				disMoney += number(order.getDisAmount());
				payMoney += number(order.getRecAmt());
				for (CustomerOrderCenterRecValueObject pay : store.part(OrderStore.class).getPayments(order.getDocode())) {
					JsonObject p = Store.GSON.toJsonTree(pay).getAsJsonObject();
					double amount = p.has("payAmount") ? p.get("payAmount").getAsDouble() : 0;
					int mode = p.has("payMode") ? p.get("payMode").getAsInt() : -1;
					cash += mode == 0 ? amount : 0;
					card += mode == 1 ? amount : 0;
					coupon += mode == 3 ? amount : 0;
				}
			}
			String code = "DZ" + e.getKey().replace("-", "") + "-" + session.getUserCode();
			if (!contains(all, code, e.getKey(), shopName)) {
				continue;
			}
			double returnMoney = returns.containsKey(e.getKey()) ? returns.get(e.getKey()) : 0;
			if (count == 0 && returnMoney == 0) {
				continue;
			}
			rows.add(row(code, e.getKey(), e.getKey(), e.getKey(), money(orderMoney), money(returnMoney), money(payMoney),
					money(orderMoney - disMoney - payMoney), money(cash), money(card), money(0d), money(coupon), money(disMoney), money(0d),
					money(0d), String.valueOf(count), String.valueOf(members.size()), money(count == 0 ? 0 : orderMoney / count), e.getKey(),
					shopName, session.getUserCode(), user.get("userName").getAsString()));
		}
		return rows;
	}

	private static List<CustomerOrderCenterValueObject> day(Map<String, List<CustomerOrderCenterValueObject>> days, String day) {
		if (!days.containsKey(day)) {
			days.put(day, new ArrayList<CustomerOrderCenterValueObject>());
		}
		return days.get(day);
	}

	/** The user's figures for orders dated in [bdate, edate]: always one row. */
	private static List<List<Object>> achievement(Store store, String userCode, Date bdate, Date edate) {
		JsonObject user = store.getUser(userCode);
		double docAmt = 0, recAmt = 0, disAmt = 0, returned = 0, area = 0, gifts = 0;
		Set<String> members = new HashSet<String>();
		MyCentreStore stock = store.part(MyCentreStore.class);
		for (CustomerOrderCenterValueObject order : store.part(OrderStore.class).getOrders()) {
			if (!userCode.equals(operator(order)) || !inRange(order.getDocDate(), bdate, edate)
					|| OrderStore.cancelled(order)) {
				continue;
			}
			docAmt += number(order.getDocAmt());
			recAmt += number(order.getRecAmt());
			disAmt += number(order.getDisAmount());
			for (CustomerOrderCenterGiftValueObject gift : order.getCustomerOrderCenterGifts()) {
				gifts += number(gift.getQty()) * number(gift.getSalePrice());
			}
			for (MyCentreStore.StockDoc doc : stock.getDocs()) {
				returned += doc.isReturn && doc.orderCode.equals(order.getDocode()) ? doc.amount() : 0;
			}
			if (members.add(order.getMemberno())) {
				area += number(member(store, order).getCropArea());
			}
		}
		List<List<Object>> rows = new ArrayList<List<Object>>();
		rows.add(row(userCode, user == null ? "" : user.get("userName").getAsString(), money(docAmt), money(recAmt), money(docAmt - disAmt),
				money(docAmt - disAmt - returned), String.valueOf(members.size()), money(area), money(gifts)));
		return rows;
	}

	/** The orders the signed-in user took (operatorPsn.oprPsnCode), newest first. */
	private static List<CustomerOrderCenterValueObject> userOrders(Store store, Session session) {
		List<CustomerOrderCenterValueObject> result = new ArrayList<CustomerOrderCenterValueObject>();
		for (CustomerOrderCenterValueObject order : store.part(OrderStore.class).getOrders()) {
			if (session.getUserCode().equals(operator(order))) {
				result.add(order);
			}
		}
		return result;
	}

	private static CustomerOrderCenterValueObject userOrder(Store store, Session session, String docode) {
		CustomerOrderCenterValueObject order = store.part(OrderStore.class).getOrder(docode);
		return order != null && session.getUserCode().equals(operator(order)) ? order : null;
	}

	private static String operator(CustomerOrderCenterValueObject order) {
		return order.getOperatorPsn() == null ? null : order.getOperatorPsn().getOprPsnCode();
	}

	private static MemberValueObject member(Store store, CustomerOrderCenterValueObject order) {
		MemberValueObject member = store.part(MemberStore.class).getMember(order.getMemberno());
		return member != null ? member : order.getMember() != null ? order.getMember() : new MemberValueObject();
	}

	private static StockKeepingUnitValueObject sku(Store store, String skuno, StockKeepingUnitValueObject sku) {
		for (StockKeepingUnitValueObject product : store.getProducts()) {
			if (product.getSkuno().equals(skuno)) {
				return product;
			}
		}
		return sku != null ? sku : new StockKeepingUnitValueObject();
	}

	private static boolean hasSku(Store store, CustomerOrderCenterValueObject order, String skuno, String skuName) {
		for (CustomerOrderCenterItemValueObject item : order.getCustomerOrderCenterItems()) {
			if (contains(skuno, item.getSkuno()) && contains(skuName, sku(store, item.getSkuno(), item.getSku()).getSkuName())) {
				return true;
			}
		}
		return skuno == null && skuName == null;
	}

	private static String itemValue(Store store, String key, String value) {
		JsonArray items = store.getStaticItems().getAsJsonArray(key);
		for (int i = 0; items != null && i < items.size(); i++) {
			if (items.get(i).getAsJsonArray().get(0).getAsString().equals(value)) {
				return items.get(i).getAsJsonArray().get(1).getAsString();
			}
		}
		return value;
	}

	/** A param as trimmed text, null when absent or blank. */
	private static String text(JsonObject params, String name) {
		JsonElement e = params.get(name);
		String s = e == null || e.isJsonNull() ? null : e.getAsString().trim();
		if (s != null && s.matches("-?\\d+\\.0")) {
			s = s.substring(0, s.length() - 2);
		}
		return s == null || s.length() == 0 ? null : s;
	}

	/** "yyyy-MM-dd[ HH:mm:ss]"; an end bound at midnight means the whole of that day. */
	private static Date date(String text, boolean end) {
		if (text == null) {
			return null;
		}
		try {
			Date d = new SimpleDateFormat(text.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text);
			return end && new SimpleDateFormat("HH:mm:ss").format(d).equals("00:00:00") ? new Date(d.getTime() + 86400000L - 1) : d;
		} catch (ParseException e) {
			throw new BusinessError("日期格式不正确：" + text);
		}
	}

	private static boolean inRange(Date date, Date bdate, Date edate) {
		return (bdate == null || (date != null && !date.before(bdate))) && (edate == null || (date != null && !date.after(edate)));
	}

	private static boolean matches(String wanted, String value) {
		return wanted == null || wanted.equals(value);
	}

	/** True when text is null or any value contains it (case-insensitive). */
	private static boolean contains(String text, String... values) {
		if (text == null) {
			return true;
		}
		for (String value : values) {
			if (value != null && value.toLowerCase().contains(text.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	private static List<Object> row(Object... cells) {
		List<Object> row = new ArrayList<Object>(Arrays.asList(cells));
		for (int i = 0; i < row.size(); i++) {
			if (row.get(i) == null) {
				row.set(i, "");
			}
		}
		return row;
	}

	private static double number(Double d) {
		return d == null ? 0 : d;
	}

	private static String money(Double d) {
		return String.format("%.2f", number(d));
	}

	private static String qty(Double d) {
		double q = number(d);
		return q == Math.rint(q) ? String.valueOf((long) q) : String.valueOf(q);
	}

	private static String time(Date d) {
		return d == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
	}
}
