/*
 * Debounces clicks across the whole app with one shared timestamp of the last accepted click; a
 * call within 500 ms of it is rejected and does not move the timestamp.
 */
package com.privito.acerp4fengxinBusiness.util;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class FastDoubleClickUtil {
	/**
	 * 两次点击的最小间隔(毫秒)
	 */
	private static final long MIN_INTERVAL = 500;

	/**
	 * Starting at -MIN_INTERVAL means the first call is accepted, because uptimeMillis is never
	 * negative.
	 */
	private static long lastClickTime = -MIN_INTERVAL;

	/**
	 * 距上一次(有效)点击不到MIN_INTERVAL时为true
	 */
	public static synchronized boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long interval = time - lastClickTime;
		// Example: after a click accepted at 1000, a call at 1300 is rejected, and one at 1600 is
		// accepted.
		if (0 < interval && interval < MIN_INTERVAL) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
