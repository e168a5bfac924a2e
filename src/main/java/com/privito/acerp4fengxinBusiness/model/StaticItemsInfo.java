/*
 * Holds named lookup tables, each a collection of rows of string columns, in one instance built by
 * initInstance. The tables come first from the staticItemsInfo.properties asset, where '|'
 * separates rows and '^' separates columns. A JSON copy stored in SettingInfo under
 * "staticItemsInfo" is then merged over them, and generated year and month tables are added last.
 * setItems merges new tables and writes the whole map back as JSON, while clear empties both the
 * map and the stored copy. Lookups pick columns by index; getItemValue compares column 0 and
 * returns column 1 by default.
 */
package com.privito.acerp4fengxinBusiness.model;

import android.content.Context;

import com.privito.acerp4fengxinBusiness.util.log.MyLogUtil;
import com.privito.acerpRequest4Android.client.ClientInstance;
import com.privito.privitoJson.jsonAnalysis.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class StaticItemsInfo implements Serializable {
	private static final String STATIC_ITEMS_INFO = "staticItemsInfo";
	
	private Context applicationContext;
	
	/**
	 * Table name to rows; each row is a list of column strings, and a HashMap keeps no order
	 * between tables.
	 */
	private Map<String, Collection<List<String>>> items = new HashMap<String, Collection<List<String>>>();
	
	/**
	 * Stays null until initInstance succeeds, so getInstance returns null before that.
	 */
	private static StaticItemsInfo instance;
	
	/**
	 * Example: the property value "1^Yes|0^No" becomes rows [1, Yes] and [0, No]; an empty value
	 * becomes one row holding one empty column, because splitting "" returns [""].
	 */
	private StaticItemsInfo(Context context, Properties pro) {
		this.applicationContext = context;
		Enumeration<Object> keys = pro.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = (String) pro.get(key);
			Collection<List<String>> rows = new ArrayList<List<String>>();
			for (String rowValue : value.split("\\|")) {
				List<String> cols = new ArrayList<String>();
				for (String colValue : rowValue.split("\\^")) {
					cols.add(colValue);
				}
				rows.add(cols);
			}
			items.put(key, rows);
		}
		// putAll runs after the asset tables are loaded, so a stored table replaces an asset table
		// with the same key.
		String staticItemsInfo = SettingInfo.getInstance().getString(STATIC_ITEMS_INFO, "");
		if (staticItemsInfo != null && staticItemsInfo.trim().length() != 0) {
			Map<String, Collection<List<String>>> itemsInfo = ((JsonObject) ClientInstance.getInstance().getJsonBuilder().fromJson(staticItemsInfo)).toBean(HashMap.class);
			items.putAll(itemsInfo);
		}
		
		// These run last, so the generated year and month tables always replace any asset or
		// stored table with these keys.
		items.put("public_year", getYearnos());
		items.put("public_month", getMonths());
	}
	
	/**
	 * Builds 20 rows from five years before the current year, so for current year Y the rows run
	 * from Y-5 to Y+14. Column 0 and column 1 both hold the year string.
	 */
	private Collection<List<String>> getYearnos() {
		Collection<List<String>> result = new ArrayList<List<String>>();
		int nowYear = Calendar.getInstance().get(Calendar.YEAR) - 5;
		for (int i = 0; i < 20; i++) {
			List<String> list = new ArrayList<String>();
			int year = nowYear + i;
			list.add(String.valueOf(year));
			list.add(String.valueOf(year));
			
			result.add(list);
		}
		return result;
	}
	
	/**
	 * Months are "1" to "12" with no zero padding; both columns hold the same text.
	 */
	private Collection<List<String>> getMonths() {
		Collection<List<String>> result = new ArrayList<List<String>>();
		for (int i = 1; i <= 12; i++) {
			List<String> list = new ArrayList<String>();
			list.add(String.valueOf(i));
			list.add(String.valueOf(i));
			
			result.add(list);
		}
		return result;
	}
	/**
	 * Builds the instance only if none exists, so later calls do nothing. Any failure, such as a
	 * missing asset, is logged and rethrown unchecked and leaves instance null. The stream is
	 * closed in finally, and close errors are ignored.
	 */
	public static void initInstance(Context context) {
		if (instance == null) {
			InputStream is = null;
			try {
				Properties pro = new Properties();
				is = context.getAssets().open("staticItemsInfo.properties");
				pro.load(is);
				instance = new StaticItemsInfo(context, pro);
			} catch (Exception e) {
				MyLogUtil.e("initStaticItems", e.getMessage(), e);
				throw new RuntimeException(e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public static StaticItemsInfo getInstance() {
		return instance;
	}

	/**
	 * Removes every table, including the asset and generated ones. initInstance will not rebuild
	 * them while this instance exists.
	 */
	public void clear() {
		this.items.clear();
		SettingInfo.getInstance().remove(applicationContext, STATIC_ITEMS_INFO);
	}
	
	/**
	 * 设置静态数据，并保存到设置中
	 */
	public void setItems(Map<String, Collection<List<String>>> items) {
		// Tables with existing keys are replaced. The whole map, including the asset and generated
		// tables, is serialized, and the constructor reads it back on the next build.
		this.items.putAll(items);
		SettingInfo.getInstance().putString(applicationContext,
				STATIC_ITEMS_INFO,
				ClientInstance.getInstance().getJsonBuilder().toJson(this.items));
	}
	
	/**
	 * Returns the map's own collection, so changing it changes the table; returns null for an
	 * unknown key.
	 */
	public Collection<List<String>> getItem(String key) {
		if (items.containsKey(key)) {
			return items.get(key);
		}
		return null;
	}

	/**
	 * 获取静态数据。result = [{value="tagint", display="订单"},{value="format", display="格式"}]
	 * 
	 * @param key 数据名称 例：item.organization
	 * @param names 属性值名称 例：{"skuno", "skuName"}
	 * @return result
	 */
	public List<Map<String, String>> getItem(String key, String[] names) {
		// Each row becomes one map, and names[i] takes column i. A null or blank name skips its
		// column but still advances the index. For example, names {"value", "", "display"} with
		// row [a, b, c] give {value=a, display=c}. The key must name an existing table, and no
		// non-blank name may sit past a row's last column.
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		Collection<List<String>> values = items.get(key);
		for (List<String> value : values) {
			Map<String, String> map = new HashMap<String, String>();
			int i = 0;
			for (String n : names) {
				if (n != null && n.trim().length() != 0) {
					map.put(n, value.get(i));
				}
				i++;
			}
			result.add(map);
		}
		return result;
	}
	
	/**
	 * 根据比较值，返回相应的值
	 */
	public String getItemValue(String key, String compareValue,
			int compareIndex, int valueIndex) {
		// The first row whose compare column equals compareValue wins; the result is null when no
		// row matches. The key must exist and compareValue must be non-null.
		String result = null;
		Collection<List<String>> values = items.get(key);
		for (List<String> value : values) {
			if (compareValue.equals(value.get(compareIndex))) {
				result = value.get(valueIndex);
				break;
			}
		}
		return result;
	}

	public String getItemValue(String key, String compareValue) {
		
		// For example, getItemValue("public_month", "3") matches the row ["3", "3"] and returns
		// "3".
		return getItemValue(key, compareValue, 0, 1);
	}
}
