/*
 * Supplies the current query filter as a map of named parameter values.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface;

import java.util.Map;

/**
 * 查询过滤器接口
 *
 */
public interface ServiceFilterListener {
	public Map<String, Object> findFilterParams();
}
