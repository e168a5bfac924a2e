/*
 * Hosts five service-list fragments in a ViewPager with swiping turned off, so pages change only
 * through the tabs text1 to text5, each of which selects the page with the same list index. A
 * sixth tab toggles a sliding filter menu. Each fragment gets this activity as its filter listener
 * and reads the menu's filter values through findFilterParams. Confirming or resetting the filter,
 * and every page change, re-runs the query of the current fragment.
 */
package com.privito.acerp4fengxinBusiness.activity.farmSer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.QueryInterface;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerInterface.ServiceFilterListener;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerSlidingMenu.FarmSerSlidingMenu;
import com.privito.acerp4fengxinBusiness.activity.farmSer.farmSerSlidingMenu.FarmSerSlidingMenuListener;
import com.privito.acerp4fengxinBusiness.activity.farmSer.fragment.OverFarmSerFragment;
import com.privito.acerp4fengxinBusiness.activity.farmSer.fragment.OverdueFarmSerFragment;
import com.privito.acerp4fengxinBusiness.activity.farmSer.fragment.StopFarmSerFragment;
import com.privito.acerp4fengxinBusiness.activity.farmSer.fragment.TransferFarmSerFragment;
import com.privito.acerp4fengxinBusiness.activity.farmSer.fragment.UndoFarmSerFragment;
import com.privito.acerp4fengxinBusiness.widget.adapter.MFragmentPagerAdapter;
import com.privito.acerp4fengxinBusiness.widget.viewPager.CustomViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 服务
 * 用于Fargment中ViewPager的Activity
 */
public class FarmSerFargmentActivity extends FragmentActivity implements
		ServiceFilterListener, FarmSerSlidingMenuListener {
	/**
	 * Pages in order: Undo, Over, Overdue, Transfer, Stop. Each list index must match both the
	 * pager position and the tab at the same index in fargmentTabs.
	 */
	private ArrayList<Fragment> fragmentArrayList; 
													
	private CustomViewPager mViewPager; //自定义的viewPager，可禁止左右滑动

	private FarmSerSlidingMenu slidingMenu; // 筛选侧滑页面
	
	private List<TextView> fargmentTabs= new ArrayList<TextView>(); //除筛选外的其他Tab
	
	private TextView filterTab; // 筛选Tab
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The sliding menu is created first so the filter tab has something to toggle.
		// InitViewPager runs last because it needs both the fragment list and the tabs.
		setContentView(R.layout.service_tabwidget);
		
		((TextView)this.findViewById(R.id.headerbar_title)).setText("服务");
		// 筛选侧滑页面加载
		slidingMenu = new FarmSerSlidingMenu(this, this);
		//Tab加载
		InitTextView();
		//FargmentActivity加载
		InitFragment();
		//ViewPager加载
		InitViewPager();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		View v = super.onCreateView(name, context, attrs); 
		return v;
	}

	/**
	 * 对当前页面进行查询
	 */
	private void queryCurrentFargment() {
		// Casts the visible fragment to QueryInterface, so every fragment in fragmentArrayList has
		// to implement it, or this throws ClassCastException.
		QueryInterface f = (QueryInterface) fragmentArrayList	
				.get(mViewPager.getCurrentItem());						
		f.doQuery();
	}
	/**
	 * 保持竖屏
	 */
	@Override
	protected void onResume() {
		// The orientation is requested only when it differs, and this happens before
		// super.onResume.
		if( this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ){
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) ;
		}
		super.onResume();
	}
	
	/**
	 * Tab加载
	 */
	private void InitTextView() {
		fargmentTabs.add((TextView) findViewById(R.id.text1));
		fargmentTabs.add((TextView) findViewById(R.id.text2));
		fargmentTabs.add((TextView) findViewById(R.id.text3));
		fargmentTabs.add((TextView) findViewById(R.id.text4));
		fargmentTabs.add((TextView) findViewById(R.id.text5));
		filterTab = (TextView) findViewById(R.id.text6);

		int i = 0;
		// The counter gives text1 index 0 through text5 index 4, matching the page order built in
		// InitFragment.
		for (TextView tab : fargmentTabs) {
			tab.setOnClickListener(new MyOnClickListener(i++)); 
		}
		
		filterTab.setOnClickListener(new View.OnClickListener() {  
			public void onClick(View v) {
				slidingMenu.toggle(); // 打开筛选
			}
		});
	}

	// 初始化ViewPager
	private void InitViewPager() {
		mViewPager = (CustomViewPager) findViewById(R.id.vPager);
		mViewPager.setAdapter(new MFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentArrayList)); // 绑定适配器 
		// With five pages, a limit of four keeps every fragment alive, so switching tabs does not
		// recreate them.
		mViewPager.setOffscreenPageLimit(4);  // 设置离屏缓存页面数
		mViewPager.setCurrentItem(0);  // 默认进来显示第一页
		resetTextViewTextColor();    // 重置字体颜色，选中锁定的页面
		fargmentTabs.get(0).setTextColor(getResources().getColor(
				R.color.clo_line));
		// Registered after setCurrentItem(0), so the first tab is highlighted by hand above and
		// this listener starts no query at startup.
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 禁止左右滑动
		mViewPager.setPagingEnabled(false);
	}

	/**
	 * FargmentActivity加载
	 */
	private void InitFragment() {
		fragmentArrayList = new ArrayList<Fragment>();
		
		UndoFarmSerFragment unsuccess = new UndoFarmSerFragment();
		unsuccess.setFilterListener(this);
		fragmentArrayList.add(unsuccess);
		
		OverFarmSerFragment Success_all = new OverFarmSerFragment();
		Success_all.setFilterListener(this);
		fragmentArrayList.add(Success_all);
		
		OverdueFarmSerFragment Overdue = new OverdueFarmSerFragment();
		Overdue.setFilterListener(this);
		fragmentArrayList.add(Overdue);
		
		TransferFarmSerFragment Service_translate = new TransferFarmSerFragment();
		Service_translate.setFilterListener(this);
		fragmentArrayList.add(Service_translate);
		

		StopFarmSerFragment Service_stop = new StopFarmSerFragment();
		Service_stop.setFilterListener(this);
		fragmentArrayList.add(Service_stop);

		
	}

	/**
	 * 重置颜色
	 */
	private void resetTextViewTextColor() {
		for(TextView tab:fargmentTabs) {
			tab.setTextColor(getResources().getColor(R.color.service_text));
		}
	}

	@Override
	public Map<String, Object> findFilterParams() {
		// Fragments read the current filter values through this call, which passes straight to the
		// sliding menu.
		return slidingMenu.findFilterParams();
	}

	/**
	 * 重置数据
	 */
	@Override
	public void doReset() {
		// Reset and confirm both just re-run the current page's query, which picks up whatever
		// findFilterParams now returns.
		queryCurrentFargment();
	}
	
	/**
	 * 条件数据
	 */
	@Override
	public void doSure() {
		queryCurrentFargment();
	}

	/**
	 * 自定义Tab监听类
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mViewPager.setCurrentItem(index); // 切换页面
		}
	};
	/**
	 * 页面切换监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			//重置颜色
			resetTextViewTextColor();
			//高亮显示当前Tab
			fargmentTabs.get(position).setTextColor(getResources().getColor(R.color.clo_line));
			// 加载页面
			queryCurrentFargment();
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}
}
