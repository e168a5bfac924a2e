/*
 * Builds a paged list on a ListView: a "load previous page" header row (added only when the
 * subclass wants one) and a "load next page" footer row wrap a PageQueryAdapter that runs the
 * query. After each load the adapter signals queryRefreshHandler, which shows a paging row only
 * when that page exists and then passes the signal on to the subclass's handler. create must run
 * first, since the getters and handlers use the fields it sets. Taps go to the adapter for paging
 * or toggling, or to onListItemClick.
 */
package com.privito.acerp4fengxinBusiness.activity.reportQuery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.widget.viewBinder.MyControlViewBinder;

import java.util.Map;

/**
 * 分页查询的列表：列表、上一页/下一页行与多选；PageQueryActivity与PageQueryFragment共用
 */
abstract class PageQueryList {

	private ListView listView;
	private View headLayout;
	private View footLayout;
	private PageQueryAdapter adapter;
	private MyControlViewBinder viewBinder;

	/**
	 * 每次数据加载后：显示或隐藏翻页行，再通知子类
	 */
	private Handler queryRefreshHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only the row's text is hidden or shown; the header and footer views themselves stay
			// in the list.
			headLayout.findViewById(R.id.pageText).setVisibility(adapter.hasLastPage() ? View.VISIBLE : View.GONE);
			footLayout.findViewById(R.id.pageText).setVisibility(adapter.hasNextPage() ? View.VISIBLE : View.GONE);
			if (hasHeadLayout()) {
				// Scrolls back to the header row so a page that replaced the list is seen from its
				// start.
				listView.setSelection(0);
			}
			Handler handler = getRefreashHandler();
			if (handler != null) {
				handler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * 创建分页查询：翻页行、适配器与点击
	 * @param context 列表所在的Activity
	 * @param listView 列表
	 * @param queryUrl 查询地址
	 * @param itemLayoutId 行布局
	 * @param fromIndex 结果列序号
	 * @param toIds 对应的View的Id
	 * @param viewBinder 多选控制
	 */
	void create(final Context context, ListView listView, String queryUrl, int itemLayoutId, int[] fromIndex, int[] toIds,
			MyControlViewBinder viewBinder) {
		this.viewBinder = viewBinder;
		// Any message the view binder sends here only redraws the rows.
		viewBinder.initDefaultHandler(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				adapter.notifyDataSetChanged();
			}
		});
		this.listView = listView;
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header is inflated even when it is not added, because queryRefreshHandler reads it
		// on every load.
		headLayout = inflater.inflate(R.layout.query_list_item_head_foot, null, false);
		((TextView) headLayout.findViewById(R.id.pageText)).setText("加载上一页");
		headLayout.findViewById(R.id.pageText).setVisibility(View.GONE);
		if (hasHeadLayout()) {
			listView.addHeaderView(headLayout);
		}
		footLayout = inflater.inflate(R.layout.query_list_item_head_foot, null, false);
		((TextView) footLayout.findViewById(R.id.pageText)).setText("加载下一页");
		footLayout.findViewById(R.id.pageText).setVisibility(View.GONE);
		listView.addFooterView(footLayout);

		adapter = new PageQueryAdapter(itemLayoutId, fromIndex, toIds, queryUrl) {
			@Override
			protected Context getContext() {
				return context;
			}

			@Override
			protected boolean isQueryResultAppend() {
				// Without a header row the pages are appended (pull to refresh); otherwise a page
				// replaces the list and the header row loads the previous one.
				return !PageQueryList.this.hasHeadLayout();
			}
		};
		adapter.setViewBinder(viewBinder);
		adapter.setRefreshHandler(queryRefreshHandler);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (view == headLayout) {
					adapter.lastPage();
				} else if (view == footLayout) {
					adapter.nextPage();
				} else {
					// Positions count header views, so with a header row a tap at position 3 is
					// data row 3 - 1 = 2.
					int pos = position - listView.getHeaderViewsCount();
					if (PageQueryList.this.viewBinder.isMulti()) {
						adapter.toggle(pos);
					} else {
						onListItemClick(adapter.getItem(pos), parent, view, pos);
					}
				}
			}
		});
	}

	PageQueryAdapter getAdapter() {
		return adapter;
	}

	MyControlViewBinder getViewBinder() {
		return viewBinder;
	}

	/**
	 * 数据加载后的通知，可为null
	 */
	protected abstract Handler getRefreashHandler();

	/**
	 * 是否有"加载上一页"的头部行
	 */
	protected abstract boolean hasHeadLayout();

	/**
	 * 点击一行数据(非多选状态)
	 */
	protected abstract void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position);
}
