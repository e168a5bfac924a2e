/*
 * Home screen with two tabs: the pending-service summary fragment and a news fragment, both hosted
 * in a ViewPager. The tab labels, the cursor markers and the fragment list are index-aligned, so
 * index i in each refers to the same page. Tapping a label moves the pager to its page. Selecting
 * a page resets all tabs, highlights that page's label and cursor, and asks the page's fragment to
 * query again through QueryInterface.
 */
package com.privito.acerp4fengxinBusiness.activity.home;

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
import com.privito.acerp4fengxinBusiness.activity.farmSer.fragment.UndoSumFarmSerFragment;
import com.privito.acerp4fengxinBusiness.activity.home.fragment.NewsFragment;
import com.privito.acerp4fengxinBusiness.widget.adapter.MFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeFargmentActivity extends FragmentActivity{
    /**
     * Parallel to cursorTabs and fragmentArrayList; the list index is the page index.
     */
    private List<TextView> fargmentTabs = new ArrayList<TextView>();
    private List<TextView> cursorTabs = new ArrayList<TextView>();
    private ViewPager mViewPager;// 页卡内容
    private ArrayList<Fragment> fragmentArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first);
        ((TextView) findViewById(R.id.headerbar_title)).setText("首页");

        // InitViewPager reads both the tab lists and fragmentArrayList, so it must run after the
        // other two.
        InitTextView();
        InitFragment();
        InitViewPager();
    }

    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = super.onCreateView(name, context, attrs);
        return view;
    }

    @Override
    protected void onResume() {
        // Forces portrait on every resume; the request is made only when the current orientation
        // differs.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onResume();
    }

    /**
     * 初始化头标
     */
    private void InitTextView() {
        fargmentTabs.add((TextView) findViewById(R.id.text1_main));
        fargmentTabs.add((TextView) findViewById(R.id.text2_main));
        cursorTabs.add((TextView) findViewById(R.id.cursor1));
        cursorTabs.add((TextView) findViewById(R.id.cursor2));

        int i = 0;
        for (TextView textView : fargmentTabs) {
            // Each listener captures its own index, so tab i jumps to page i.
            textView.setOnClickListener(new MyOnClickListener(i));
            i++;
        }
    }

    /**
     * 初始化Viewpager页面
     */
    private void InitViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.vPager_main);
        mViewPager.setAdapter(new MFragmentPagerAdapter(getSupportFragmentManager(), fragmentArrayList));
        // A limit of 2 covers both pages, so neither fragment is torn down when the user swipes.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);// 设置当前页面为第一页
        // The page-change listener is attached after setCurrentItem(0), so the first page's
        // highlight has to be applied here by hand.
        resetTextViewTextColor();
        fargmentTabs.get(0).setTextColor(getResources().getColor(R.color.clo_line));
        cursorTabs.get(0).setVisibility(View.VISIBLE);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * 初始化Fragment
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        UndoSumFarmSerFragment unsuccess = new UndoSumFarmSerFragment();
        fragmentArrayList.add(unsuccess);
        NewsFragment newsFargment = new NewsFragment();
        fragmentArrayList.add(newsFargment);
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * 查询fragment中的数据
     */
    private void queryCurrentFargment() {
        // The cast expects the fragment on the current page to implement QueryInterface; a
        // fragment that does not would throw ClassCastException here.
        QueryInterface fragment = (QueryInterface) fragmentArrayList.get(mViewPager.getCurrentItem());
        fragment.doQuery();
    }

    /**
     * 重置头标颜色
     */
    private void resetTextViewTextColor() {
        for (TextView fragmentText : fargmentTabs) {
            fragmentText.setTextColor(getResources().getColor(R.color.service_text));
        }
        for (TextView cursorTab : cursorTabs) {
            cursorTab.setVisibility(View.INVISIBLE);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Every label and cursor is cleared first, so only the selected page stays
            // highlighted.
            resetTextViewTextColor();
            fargmentTabs.get(position).setTextColor(getResources().getColor(R.color.clo_line));
            cursorTabs.get(position).setVisibility(View.VISIBLE);
            queryCurrentFargment();
        }

    }

}
