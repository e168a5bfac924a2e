/*
 * Process-wide registry from group key to HttpUrlGroup. Both methods synchronize on the singleton,
 * a second group with the same key replaces the first, and an unknown key yields null.
 */
package com.privito.dbAppRequest2.request.urlGroup;

import com.privito.dbAppRequest2.request.urlGroup.http.HttpUrlGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 按分组键保存的 URL 分组
 */
public class UrlGroupInstance {
	private static UrlGroupInstance instance = new UrlGroupInstance();

	private final Map<String, HttpUrlGroup> urlGroups = new HashMap<String, HttpUrlGroup>();

	public static UrlGroupInstance getInstance() {
		return instance;
	}

	public synchronized void addUrlGroup(HttpUrlGroup urlGroup) {
		urlGroups.put(urlGroup.getGroupKey(), urlGroup);
	}

	public synchronized HttpUrlGroup findUrlGroup(String groupKey) {
		return urlGroups.get(groupKey);
	}
}
