/*
 * Fragment counterpart of the paged query activity: the same PageQueryList does the work, and this
 * class forwards its three hooks to abstract methods that a subclass implements. The list is
 * looked up in the fragment's own view, and the adapter gets the host activity as its context.
 */
package com.privito.acerp4fengxinBusiness.activity.reportQuery;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privito.acerp4fengxinBusiness.activity.reportQuery.adapter.PageQueryAdapter;
import com.privito.acerp4fengxinBusiness.widget.viewBinder.MyControlViewBinder;

import java.util.Map;

/**
 * 分页查询的Fragment基类：列表、上一页/下一页行与多选
 */
public abstract class PageQueryFragment extends Fragment {

	/**
	 * Forwarding subclass; PageQueryList keeps the list, the header and footer rows, the adapter
	 * and the click handling.
	 */
	private PageQueryList pageQuery = new PageQueryList() {
		@Override
		protected Handler getRefreashHandler() {
			return PageQueryFragment.this.getRefreashHandler();
		}

		@Override
		protected boolean hasHeadLayout() {
			return PageQueryFragment.this.hasHeadLayout();
		}

		@Override
		protected void onListItemClick(Map<Integer, Object> data, AdapterView<?> parent, View view, int position) {
			PageQueryFragment.this.onListItemClick(data, parent, view, position);
		}
	};

	/**
	 * 创建分页查询
	 * @param queryUrl 查询地址
	 * @param listViewId 列表的Id
	 * @param itemLayoutId 行布局
	 * @param fromIndex 结果列序号
	 * @param toIds 对应的View的Id
	 * @param viewBinder 多选控制
	 */
	protected void createPageQuery(String queryUrl, int listViewId, int itemLayoutId, int[] fromIndex, int[] toIds,
			MyControlViewBinder viewBinder) {
		// getView() is null until onCreateView has returned a view, and getActivity() is null
		// while detached, so call this after the view exists, e.g. from onActivityCreated.
		// viewBinder must not be null.
		pageQuery.create(getActivity(), (ListView) getView().findViewById(listViewId), queryUrl, itemLayoutId, fromIndex, toIds, viewBinder);
	}

	protected PageQueryAdapter getAdapter() {
		return pageQuery.getAdapter();
	}

	protected MyControlViewBinder getViewBinder() {
		return pageQuery.getViewBinder();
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
