/*
 * Supplies RequestControlInfo objects carrying the defaults from that class's field initializers.
 */
package com.privito.dbAppRequest2.request.util;

import com.privito.dbAppRequest2.request.requestInfo.RequestControlInfo;

public class RequestControlInfoUtil {

	/**
	 * 默认控制信息（超时 30 秒，失败后重发一次），每次返回新的对象
	 */
	public static RequestControlInfo defaultControlInfo() {
		return new RequestControlInfo();
	}
}
