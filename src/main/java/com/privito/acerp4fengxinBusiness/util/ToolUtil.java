/*
 * Static helpers that coerce loosely typed values into String, number, boolean and Date, plus
 * small string, device and layout utilities. Each converter handles a matching Java type directly.
 * Everything else goes through change2String, so null becomes "" before trimming and parsing.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 工具类: 类型转换、网络与设备信息等
 */
public class ToolUtil {
	/**
	 * change2Date可解析的日期格式
	 */
	private static final String[] DATE_PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy.MM.dd" };

	/**
	 * 转换成字符串, null为""
	 */
	public static String change2String(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 转换成Double, null或空串为0
	 */
	public static Double change2Double(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue();
		}
		String str = change2String(obj).trim();
		// Text that is not numeric throws NumberFormatException from Double.valueOf.
		return str.length() == 0 ? 0d : Double.valueOf(str);
	}

	/**
	 * 转换成Integer(小数取整数部分), null或空串为null
	 */
	public static Integer change2Integer(Object obj) {
		if (obj instanceof Number) {
			return ((Number) obj).intValue();
		}
		String str = change2String(obj).trim();
		// The text is parsed as a Double first, so "12.7" yields 12 instead of failing in
		// Integer.valueOf; text that is not numeric still throws.
		return str.length() == 0 ? null : Integer.valueOf(Double.valueOf(str).intValue());
	}

	/**
	 * 转换成boolean: Boolean本身, 数字非0, 字符串"true"或非0数字为true; null为false
	 */
	public static boolean change2Boolean(Object obj) {
		if (obj instanceof Boolean) {
			return (Boolean) obj;
		}
		if (obj instanceof Number) {
			return ((Number) obj).doubleValue() != 0;
		}
		String str = change2String(obj).trim();
		if (str.length() == 0) {
			return false;
		}
		try {
			// Numeric text is checked first, so "0" and "0.0" are false and "2" is true. Only
			// non-numeric text reaches parseBoolean, which is true only for "true", ignoring case.
			return Double.parseDouble(str) != 0;
		} catch (NumberFormatException e) {
			return Boolean.parseBoolean(str);
		}
	}

	/**
	 * 转换成日期: Date本身, 数字为毫秒数, 字符串按DATE_PATTERNS解析; 无法转换为null
	 */
	public static Date change2Date(Object obj) {
		if (obj instanceof Date) {
			return (Date) obj;
		}
		if (obj instanceof Number) {
			return new Date(((Number) obj).longValue());
		}
		String str = change2String(obj).trim();
		// Each pattern gets its own non-lenient formatter, so out-of-range fields such as month 13
		// fail and the next pattern is tried. Empty input fails every pattern and yields null.
		for (String pattern : DATE_PATTERNS) {
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern);
				format.setLenient(false);
				return format.parse(str);
			} catch (ParseException e) {
				// 尝试下一个格式
			}
		}
		return null;
	}

	/**
	 * 把字符串用字符补足到指定长度, mode为0时补在左边, 否则补在右边(如"1"补成"01")
	 */
	public static String formatStringLength(String str, char fill, int length, int mode) {
		// Null pads from an empty string, and strings already at or over the length come back
		// unchanged. Example: ("7", '0', 3, 0) gives "007".
		StringBuilder result = new StringBuilder(change2String(str));
		while (result.length() < length) {
			if (mode == 0) {
				result.insert(0, fill);
			} else {
				result.append(fill);
			}
		}
		return result.toString();
	}

	/**
	 * 是否为手机号码(11位, 1开头)
	 */
	public static boolean isMobile(String mobile) {
		// After trimming, the text must be exactly eleven digits: 1, then a digit from 3 to 9,
		// then nine more digits.
		return mobile != null && mobile.trim().matches("1[3-9]\\d{9}");
	}

	/**
	 * 网络是否连接
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing manager or no active network both count as disconnected.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 是否有电话功能(可拨号、发短信)
	 */
	public static boolean hasPhoneDevice(Context context) {
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager != null && manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
	}

	/**
	 * 取得设备号(IMEI); 无权限或取不到时用ANDROID_ID
	 */
	public static String findIMEI(Context context) {
		String imei = null;
		// getDeviceId may throw SecurityException without phone-state permission. That case, null
		// and a blank id all fall back to ANDROID_ID.
		try {
			TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (manager != null) {
				imei = manager.getDeviceId();
			}
		} catch (SecurityException e) {
			imei = null;
		}
		if (imei == null || imei.trim().length() == 0) {
			imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/**
	 * 按内容设置ListView的高度(ListView放在ScrollView中时使用)
	 */
	public static void autoListHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// A new view is inflated for every row by passing a null convertView, so no row is
			// measured with recycled content.
			View item = adapter.getView(i, null, listView);
			// Specs of 0 mean UNSPECIFIED, so each row reports its natural height.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers sit only between rows, so 3 rows of 40 px with a 2 px divider give 124 px, and
		// an empty list gives 0.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}
}
