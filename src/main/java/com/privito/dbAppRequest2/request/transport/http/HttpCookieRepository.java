package com.privito.dbAppRequest2.request.transport.http;

/**
 * 分组的 cookie 存储。cookie 串的格式为 "name=value; name2=value2"，没有时为 ""
 */
public interface HttpCookieRepository {

	/**
	 * 会话 cookie（没有过期时间的 cookie）
	 */
	String getMemoryCookies(String groupKey);

	/**
	 * 持久 cookie（带 Expires 或 Max-Age 的 cookie）
	 */
	String getRepositoryCookies(String groupKey);

	void saveCookies(String groupKey, String repositoryCookies, String memoryCookies);
}
