/*
 * Stand-in for the ERP server's dynamic reports: dynamicReport.action?permissionCode=CODE, each
 * code a function from (store, params, session) to rows, paged and ordered here.
 */
package com.privito.standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reply: {"result":[[col0,...],...],"pageValueObject":{curPage,numOfPage,rowNum,nextPageFlag,lastPageFlag}}
 * where lastPageFlag means a previous page exists. Paging keys: pageValueObject.curPage,
 * pageValueObject.numOfPage (rows a page, 50 when absent in a paged query; all rows when the query
 * sends no curPage), order/orderField/orderFlag (field named by the report's columns, any case).
 */
public class ReportEngine implements Action {
	public interface Report {
		List<List<Object>> rows(Store store, JsonObject params, Session session);
	}

	private final Map<String, Report> reports = new ConcurrentHashMap<String, Report>();
	private final Map<String, String[]> columns = new ConcurrentHashMap<String, String[]>();

	/** columns names the row positions for orderField. */
	public void register(String code, String[] columnNames, Report report) {
		reports.put(code, report);
		columns.put(code, columnNames);
	}

	public Object handle(Request request) {
		return handle(request, request.getPermissionCode());
	}

	/** Serves the report code for an action of its own that is paged the same way (e.g. cardDetailQuery.action). */
	public Object handle(Request request, String code) {
		Report report = code == null ? null : reports.get(code);
		if (report == null) {
			throw new IllegalArgumentException("No report for permissionCode " + code);
		}
		JsonObject params = request.getParams();
		List<List<Object>> rows = new ArrayList<List<Object>>(report.rows(request.getStore(), params, request.getSession()));
		order(rows, columns.get(code), params);
		int rowNum = rows.size();
		boolean paged = params.has("pageValueObject.curPage");
		int curPage = paged ? Math.max(1, number(params.get("pageValueObject.curPage"))) : 1;
		int numOfPage = params.has("pageValueObject.numOfPage") ? number(params.get("pageValueObject.numOfPage")) : 0;
		if (numOfPage <= 0) {
			numOfPage = paged ? 50 : Math.max(1, rowNum);
		}
		int from = Math.min((curPage - 1) * numOfPage, rowNum);
		JsonObject page = new JsonObject();
		page.addProperty("curPage", curPage);
		page.addProperty("numOfPage", numOfPage);
		page.addProperty("rowNum", rowNum);
		page.addProperty("nextPageFlag", from + numOfPage < rowNum);
		page.addProperty("lastPageFlag", curPage > 1);
		JsonObject reply = new JsonObject();
		reply.add("result", request.getServer().getGson().toJsonTree(rows.subList(from, Math.min(from + numOfPage, rowNum))));
		reply.add("pageValueObject", page);
		return reply;
	}

	private static void order(List<List<Object>> rows, String[] names, JsonObject params) {
		JsonElement order = params.get("order");
		JsonElement field = params.get("orderField");
		if (names == null || order == null || order.isJsonNull() || !order.getAsBoolean() || field == null || field.isJsonNull()) {
			return;
		}
		int index = -1;
		for (int i = 0; i < names.length; i++) {
			if (names[i].equalsIgnoreCase(field.getAsString().trim())) {
				index = i;
			}
		}
		if (index < 0) {
			return;
		}
		final int column = index;
		JsonElement flag = params.get("orderFlag");
		final int sign = flag != null && !flag.isJsonNull() && "desc".equalsIgnoreCase(flag.getAsString().trim()) ? -1 : 1;
		Collections.sort(rows, new Comparator<List<Object>>() {
			public int compare(List<Object> a, List<Object> b) {
				return sign * compareCells(a.get(column), b.get(column));
			}
		});
	}

	/** Nulls first; numbers (also numeric strings) by value, dates by time, the rest as text. */
	static int compareCells(Object a, Object b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		if (a instanceof Date && b instanceof Date) {
			return ((Date) a).compareTo((Date) b);
		}
		try {
			return Double.compare(Double.parseDouble(a.toString()), Double.parseDouble(b.toString()));
		} catch (NumberFormatException e) {
			return a.toString().compareTo(b.toString());
		}
	}

	private static int number(JsonElement e) {
		return e == null || e.isJsonNull() ? 0 : (int) Double.parseDouble(e.getAsString());
	}
}
