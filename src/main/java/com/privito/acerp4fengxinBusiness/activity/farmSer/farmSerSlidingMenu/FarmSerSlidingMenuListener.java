/*
 * Notified when the filter menu's reset or confirm button is pressed.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerSlidingMenu;

public interface FarmSerSlidingMenuListener {
	public void doReset();
	public void doSure();
}
