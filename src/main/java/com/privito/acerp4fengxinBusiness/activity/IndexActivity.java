/*
 * Hosts the four main screens (home, friends, members, personal centre) as tabs, each an embedded
 * Activity, with custom indicators whose text and icon change for the selected tab. Tab indices 0
 * to 3 key the text map and both icon maps and must match the order in which initTabs adds the
 * tabs. An incoming Intent, at creation or through onNewIntent, can pick the tab with its
 * "showPage" extra. The back key needs two presses within three seconds to finish the activity.
 */
package com.privito.acerp4fengxinBusiness.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.home.HomeFargmentActivity;
import com.privito.acerp4fengxinBusiness.activity.login.PersonalCenterActivity;
import com.privito.acerp4fengxinBusiness.activity.vipManagement.VipManagemenActivity;
import com.privito.acerp4fengxinBusiness.count.apply.FriendsActivity;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class IndexActivity extends TabActivity {

	/**
	 * Counts back presses in the current window: 0 means none yet, 1 means the warning toast has
	 * been shown. A Timer thread resets it to 0.
	 */
	public int keyBackClickCount = 0;

	private TabHost mTabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getReportContentView());
		mTabHost = getTabHost();
		mTabHost.setPadding(mTabHost.getPaddingLeft(),
				mTabHost.getPaddingTop(), mTabHost.getPaddingRight(),
				mTabHost.getPaddingBottom() - 8);
		initTabs();
		// Colours are applied once here for the initial tab, then again on every tab change by the
		// listener below.
		renderTabWidget();
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			@Override
			public void onTabChanged(String tabId) {
				renderTabWidget();
			}
		});
		this.receiveInfo(this.getIntent());
	}

	/**
	 * 创建指定位置的Tab标签视图
	 * @param index Tab位置
	 */
	private View setTabWidget(int index) {
		View view = LayoutInflater.from(this).inflate(R.layout.main_tab_item,
				null);
		TextView mTabText = (TextView) view.findViewById(R.id.tabItemText);
		ImageView mTabImage = (ImageView) view.findViewById(R.id.tabItemIcon);
		// index must be 0 to 3, because the maps, rebuilt on each call, hold entries only for
		// those keys.
		mTabText.setText(getItemText().get(index));
		mTabImage.setImageDrawable(getResources().getDrawable(
				whiteIcon().get(index)));
		return view;
	}

	private void renderTabWidget() {
		TabWidget tabWidget = mTabHost.getTabWidget();
		// Walks every indicator: the current tab gets deepRed text and its "down" icon, and the
		// others get white text and their "up" icon. For example, selecting tab 2 turns the
		// members tab red and resets the other three to white.
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			View view = tabWidget.getChildAt(i);
			TextView mTabText = (TextView) view.findViewById(R.id.tabItemText);
			ImageView mTabImage = (ImageView) view
					.findViewById(R.id.tabItemIcon);
			if (mTabHost.getCurrentTab() == i) {
				mTabText.setTextColor(getResources().getColor(R.color.deepRed));
				mTabImage.setImageDrawable(getResources().getDrawable(
						yellowIcon().get(i)));
			} else {
				mTabText.setTextColor(Color.WHITE);
				mTabImage.setImageDrawable(getResources().getDrawable(
						whiteIcon().get(i)));
			}
		}
	}

	private void receiveInfo(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			String showPage = bundle.getString("showPage");
			// Blank or unknown showPage values leave the current tab unchanged; the known values
			// are the same strings used as tab tags in initTabs.
			if (showPage != null && showPage.trim().length() != 0) {
				if (showPage.equals("index")) {
					mTabHost.setCurrentTab(0);
				} else if (showPage.equals("friend")) {
					mTabHost.setCurrentTab(1);
				} else if (showPage.equals("vip")) {
					mTabHost.setCurrentTab(2);
				} else if (showPage.equals("myCenter")) {
					mTabHost.setCurrentTab(3);
				}
			}
			bundle.clear();
		}
	}

	/**
	 * 初始化Tab
	 */
	private void initTabs() {
		getResources();

		// Tab tags double as the showPage values read in receiveInfo. The index passed to
		// setTabWidget must equal the position at which the tab is added.
		TabHost.TabSpec tab1spec = mTabHost.newTabSpec("index");
		tab1spec.setIndicator(setTabWidget(0));
		tab1spec.setContent(new Intent(this, HomeFargmentActivity.class));
		mTabHost.addTab(tab1spec);

		TabHost.TabSpec tab2spec = mTabHost.newTabSpec("friend");
		tab2spec.setIndicator(setTabWidget(1));
		tab2spec.setContent(new Intent(this, FriendsActivity.class));
		mTabHost.addTab(tab2spec);

		TabHost.TabSpec tab3spec = mTabHost.newTabSpec("vip");
		tab3spec.setIndicator(setTabWidget(2));
		tab3spec.setContent(new Intent(this, VipManagemenActivity.class));
		mTabHost.addTab(tab3spec);

		TabHost.TabSpec tab5spec = mTabHost.newTabSpec("myCenter");
		tab5spec.setIndicator(setTabWidget(3));
		tab5spec.setContent(new Intent(this, PersonalCenterActivity.class));
		mTabHost.addTab(tab5spec);
	}

	private HashMap<Integer, String> getItemText() {
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		map.put(0, "首页");
		map.put(1, "好友");
		map.put(2, "会员");
		map.put(3, "我的");
		return map;
	}

	private HashMap<Integer, Integer> whiteIcon() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.main_index_up);
		map.put(1, R.drawable.main_friend_up);
		map.put(2, R.drawable.main_vip_up);
		map.put(3, R.drawable.main_mycenter_up);
		return map;
	}

	private HashMap<Integer, Integer> yellowIcon() {
		HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
		map.put(0, R.drawable.main_index_down);
		map.put(1, R.drawable.main_friend_down);
		map.put(2, R.drawable.main_vip_down);
		map.put(3, R.drawable.main_mycenter_down);
		return map;
	}

	/**
	 * 返回布局信息
	 */
	protected int getReportContentView() {
		return R.layout.index_main_layout;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	 	super.onNewIntent(intent);
	 	this.receiveInfo(intent);
	}
	
	/**
     * 活动处理方法,用于处理当前页面下被触发的键盘事件
     */
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean result = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The post-increment switches on the old count. The first press shows a toast and
			// starts a 3000 ms timer that sets the count back to 0. A second press within that
			// window finishes the activity, and further presses match no case but are still
			// consumed.
			switch(keyBackClickCount++) {
			case 0:
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				final Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						keyBackClickCount = 0;
						timer.cancel();
					}
				}, 3000);
				break;
			case 1:
				// 退出当前应用程序
				this.finish();
				break;
			}
			// Every back key-down is consumed here, so the superclass never handles the back key.
			result = true;
		} else {
			result = super.dispatchKeyEvent(event);
		}
		return result;
	}
}
