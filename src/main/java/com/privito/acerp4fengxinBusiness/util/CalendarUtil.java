/*
 * Formats a Date as a day-only "yyyy-MM-dd" string and passes null through as null; the start-date
 * method simply delegates to toDateString.
 */
package com.privito.acerp4fengxinBusiness.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class CalendarUtil {

	/**
	 * 日期转换成"yyyy-MM-dd"字符串(作为查询的起始日期等), null为null
	 */
	public static String formatStartDate2String(Date date) {
		return toDateString(date);
	}

	/**
	 * 日期转换成"yyyy-MM-dd"字符串, null为null
	 */
	public static String toDateString(Date date) {
		// A new formatter is built on every call because SimpleDateFormat is not thread-safe and
		// these methods are static.
		return date == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(date);
	}
}
