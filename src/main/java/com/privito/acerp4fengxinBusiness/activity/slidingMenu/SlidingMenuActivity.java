package com.privito.acerp4fengxinBusiness.activity.slidingMenu;

import android.view.View;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.MyActivity;
import com.slidingmenu.lib.SlidingMenu;

/**
 * 使用滑动菜单的Activity基类
 */
public abstract class SlidingMenuActivity extends MyActivity{
	private SlidingMenu menu;//滑动菜单的一组控件
	private View menuView;//显示菜单按钮的View
	
	/**
	 * 加载滑动菜单
	 * @param menuViewResource 菜单显示的View的Id
	 * @return 滑动菜单
	 */
	protected SlidingMenu createMenu(int menuViewResource) {
		// Inflating with a null parent means the root layout_* attributes of the menu layout are
		// not applied.
		return createMenu(getLayoutInflater().inflate(menuViewResource, null));
	}
	
	/**
	 * 加载滑动菜单
	 * @param menuView 菜单显示的View
	 * @return 滑动菜单
	 */
	protected SlidingMenu createMenu(View menuView) {
		//menu类库分装的滑动菜单控件
		menu = new SlidingMenu(this);
		//设置模式
		menu.setMode(SlidingMenu.LEFT);
		//设置触摸模式
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		//设置阴向背景
		menu.setShadowDrawable(R.drawable.sliding_menu_shadow);
		//利用偏移量，设置剩下的作为 content areas的大小
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		//设置侵入度，关闭时：侵入度为1表示 只能看到阴影部分，侵入度为0时的全部遮挡住了
		menu.setFadeDegree(0.35f);
		//附加到activity之中
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		// The view is kept so getMenuView() can return it. Both getters return null until
		// createMenu has run.
		this.menuView = menuView;
		//设置菜单显示的View
		menu.setMenu(menuView);
		return getMenu();
	}
	
	/**
	 * 获取滑动菜单按钮
	 * @return 滑动按钮菜单
	 */
	protected SlidingMenu getMenu() {
		// Null until createMenu has been called.
		return menu;
	}
	
	/**
	 * 获取菜单显示的View
	 * @return 菜单显示的View
	 */
	protected View getMenuView() {
		return menuView;
	}
}
