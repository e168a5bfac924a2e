package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Small working replacement for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu: a menu view beside
 * the content. attachToActivity wraps the activity's content; the menu (width = this view's width minus the
 * behind offset) sits at the left or right edge (setMode) and is hidden (GONE, but in the view tree, so
 * activity.findViewById finds its views) until showMenu/toggle, which moves the content aside by the menu's
 * width. While the menu shows, a tap on the content shows the content again. There is no swiping, shadow or
 * fading: the touch-mode, shadow and fade setters are kept for the callers and do nothing.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int SLIDING_CONTENT = 1;

	public static final int TOUCHMODE_FULLSCREEN = 1;

	private FrameLayout behind; // 菜单的容器
	private View content; // 页面内容
	private int mode = LEFT;
	private int behindOffset;
	private boolean menuShowing;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		behind.setVisibility(GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * 附加到页面: SLIDING_CONTENT wraps the content view (below the title)
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
		content = parent.getChildAt(0);
		parent.removeView(content);
		parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int layoutResId) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutResId, null));
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * LEFT or RIGHT
	 */
	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	/**
	 * 菜单打开时内容露出的宽度
	 */
	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setTouchModeAbove(int touchMode) {
	}

	public void setShadowWidthRes(int resId) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	private void showMenu() {
		menuShowing = true;
		behind.setVisibility(VISIBLE);
		requestLayout();
	}

	private void showContent() {
		menuShowing = false;
		behind.setVisibility(GONE);
		requestLayout();
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int menuWidth = Math.max(0, getMeasuredWidth() - behindOffset);
		behind.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		int menuWidth = behind.getMeasuredWidth();
		int menuLeft = mode == LEFT ? 0 : width - menuWidth;
		behind.layout(menuLeft, 0, menuLeft + menuWidth, height);
		if (content != null) {
			int shift = !menuShowing ? 0 : mode == LEFT ? menuWidth : -menuWidth;
			content.layout(shift, 0, shift + width, height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 菜单打开时, 点在内容上的触摸由这里处理
		return menuShowing && content != null && ev.getX() >= content.getLeft() && ev.getX() < content.getRight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!menuShowing) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			showContent();
		}
		return true;
	}
}
