package com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface;

/**
 * 查询 接口
 *
 */
public interface QueryInterface {
	
	// 查询
	public void doQuery();
	
	// 过滤器
	public void setFilterListener(ServiceFilterListener listener);
}
