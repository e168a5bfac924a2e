package com.privito.acerp4fengxinBusiness.callback;

/**
 * 通知数据发生改变
 *
 */
public interface NotifyDataChangedInterface {
	/**
	 * 通知所有注册者
	 */
	void notifyChanged();
}
