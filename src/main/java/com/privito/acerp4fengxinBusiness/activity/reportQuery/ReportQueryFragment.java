/*
 * Fragment version of the report query screen, with no search bar or side menu. onCreateView
 * inflates the subclass layout, and onActivityCreated looks up the footer and refresh views, calls
 * createPageQuery, then attaches listeners. Pull-to-refresh queues queryData, which runs the
 * adapter query only if checkQueryCondition passes. Footer buttons cancel or run the batch action,
 * and multi-select mode switches footer visibility.
 */
package com.privito.acerp4fengxinBusiness.activity.reportQuery;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.refreshableView.RefreshableView;
import com.privito.acerp4fengxinBusiness.widget.viewBinder.MyControlViewBinder;
import com.privito.acerp4fengxinBusiness.widget.viewBinder.ShowViewBinder;

import java.util.List;
import java.util.Map;

public abstract class ReportQueryFragment extends PageQueryFragment {

	private LinearLayout footerLayout;
	private RefreshableView refreshableView;

	protected abstract String getQueryUrl();

	protected abstract int getReportItemView();

	protected abstract int getReportContentView();

	protected abstract int[] getFromIndex();

	protected abstract int[] getToIds();

	protected abstract Map<String, Object> getQueryParams();

	protected int getOrderPage() {
		return 0;
	}

	protected String getOrderField() {
		return null;
	}

	protected String getOrderFlag() {
		return null;
	}

	public LinearLayout getFooterLayout() {
		return footerLayout;
	}

	protected MyControlViewBinder createControlViewBinder() {
		return new ShowViewBinder(new int[] { R.id.checkStatus },
				new int[] { R.id.btn_right });
	}

	/**
	 * The footer's right button calls this with the adapter's chosen rows; the base version only
	 * leaves multi-select mode.
	 */
	protected void batchOperator(List<Map<Integer, Object>> chooseDatas) {
		if (getViewBinder().isMulti()) {
			disableMultiStatus();
		}
	}

	/**
	 * The footer's left button calls this; it leaves multi-select mode only when that mode is on.
	 */
	protected void cancelBatchOperator() {
		if (getViewBinder().isMulti()) {
			disableMultiStatus();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		return inflater.inflate(getReportContentView(), container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// getView returns the inflated layout only after onCreateView, so views are looked up here
		// and not earlier.
		bindComponent();
		createPageQuery(getQueryUrl(), R.id.listview, getReportItemView(),
				getFromIndex(), getToIds(), createControlViewBinder());
		bindInfoAndListener();
	}

	@Override
	protected Handler getRefreashHandler() {
		return null;
	}

	@Override
	protected boolean hasHeadLayout() {
		// A head layout is reported only when the layout has no refreshableView id.
		return refreshableView == null;
	}

	protected void bindComponent() {
		// footer_bar must exist in the layout, since bindInfoAndListener and the multi-select
		// methods use it without null checks.
		footerLayout = (LinearLayout) getView().findViewById(R.id.footer_bar);
		refreshableView = (RefreshableView) getView().findViewById(
				R.id.refreshableView);
	}

	/**
	 * Refresh posts here so queryData runs from the message queue, not inside onRefresh.
	 */
	private Handler queryHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			queryData();
		}
	};

	protected void bindInfoAndListener() {
		if (refreshableView != null) {
			refreshableView.setOnRefreshListener(new RefreshableView.PullToRefreshListener() {
				@Override
				public void onRefresh() {
					queryHandler.sendEmptyMessage(0);
					// The indicator closes at once, before the queued query runs.
					refreshableView.finishRefreshing();
				}
			}, getClass().hashCode());
		}

		footerLayout.findViewById(R.id.btn_left2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cancelBatchOperator();
					}
				});

		footerLayout.findViewById(R.id.btn_right2).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						batchOperator(getAdapter().getChooseDatas());
					}
				});
	}

	protected void queryData() {
		if (checkQueryCondition()) {
			getAdapter().query(getQueryParams(), getOrderPage(),
					getOrderField(), getOrderFlag());
		}
	}

	protected boolean checkQueryCondition() {
		return true;
	}

	/**
	 * Multi-select mode and footer visibility change together, so a visible footer means the
	 * binder is in multi mode.
	 */
	protected void enableMultiStatus() {
		getViewBinder().enableMulti();
		footerLayout.setVisibility(View.VISIBLE);
	}

	protected void disableMultiStatus() {
		getViewBinder().disabledMulti();
		footerLayout.setVisibility(View.GONE);
	}
}
