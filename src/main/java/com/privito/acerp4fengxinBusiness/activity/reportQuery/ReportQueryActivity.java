/*
 * Provides a base screen for paged report queries. onCreate sets the subclass layout, looks up the
 * shared views, optionally builds the condition side menu, passes the query URL and item mapping
 * to createPageQuery, then attaches listeners. Pull-to-refresh, the search button and the menu's
 * query button all end in queryData, which runs only if checkQueryCondition passes and then sends
 * getQueryParams and the ordering hooks to the adapter. Multi-select mode is switched through the
 * view binder together with footer and search bar visibility, and the back key leaves the menu or
 * multi-select before default handling.
 */
package com.privito.acerp4fengxinBusiness.activity.reportQuery;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privito.acerp4fengxinBusiness.R;
import com.privito.acerp4fengxinBusiness.widget.refreshableView.RefreshableView;
import com.privito.acerp4fengxinBusiness.widget.viewBinder.MyControlViewBinder;
import com.privito.acerp4fengxinBusiness.widget.viewBinder.ShowViewBinder;

import java.util.List;
import java.util.Map;

public abstract class ReportQueryActivity extends PageQueryActivity {

	private Button menuButton;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private Button searchButton;
	private LinearLayout footerLayout;
	private RefreshableView refreshableView;
	private ImageView searchDeleteView;

	protected abstract int getReportConditionMenuView();

	protected abstract String getQueryUrl();

	protected abstract int getReportItemView();

	protected abstract int getReportContentView();

	protected abstract boolean isNeedSearchLayout();

	protected abstract int[] getFromIndex();

	protected abstract int[] getToIds();

	protected abstract Map<String, Object> getQueryParams();

	protected abstract void setReportConditionDefaultValue();

	/**
	 * The ordering hooks default to page 0 with no field or flag; override them to change what
	 * queryData sends.
	 */
	protected int getOrderPage() {
		return 0;
	}

	protected String getOrderField() {
		return null;
	}

	protected String getOrderFlag() {
		return null;
	}

	public EditText getSearchEdit() {
		return searchEdit;
	}

	public Button getSearchButton() {
		return searchButton;
	}

	public ImageView getSearchDeleteView() {
		return searchDeleteView;
	}

	public Button getMenuButton() {
		return menuButton;
	}

	public LinearLayout getSearchLayout() {
		return searchLayout;
	}

	public LinearLayout getFooterLayout() {
		return footerLayout;
	}

	/**
	 * Builds the binder that onCreate passes to createPageQuery; override to use a different
	 * binder.
	 */
	protected MyControlViewBinder createControlViewBinder() {
		return new ShowViewBinder(new int[] { R.id.checkStatus },
				new int[] { R.id.btn_right });
	}

	/**
	 * The footer's right button calls this with the adapter's chosen rows; the base version only
	 * leaves multi-select mode, and subclasses override it to act on the rows.
	 */
	protected void batchOperator(List<Map<Integer, Object>> chooseDatas) {
		if (getViewBinder().isMulti()) {
			disableMultiStatus();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getReportContentView());

		// Views are looked up and the menu built before bindInfoAndListener, because that method
		// uses footerLayout and getMenuView.
		bindComponent();
		createLeftMenu();
		createPageQuery(getQueryUrl(), R.id.listview, getReportItemView(), getFromIndex(), getToIds(), createControlViewBinder());
		bindInfoAndListener();
	}

	/**
	 * When this returns false, the side menu, the menu and query button listeners, and the
	 * back-key menu check are all skipped.
	 */
	protected boolean isNeedLeftMenu() {
		return true;
	}

	private void createLeftMenu() {
		if (isNeedLeftMenu()) {
			createMenu(getReportConditionMenuView());
			setReportConditionDefaultValue();
		}
	}

	@Override
	protected Handler getRefreashHandler() {
		return null;
	}

	@Override
	protected boolean hasHeadLayout() {
		// A head layout is reported only when the content layout has no refreshableView id, which
		// leaves the field null.
		return refreshableView == null;
	}

	/**
	 * The layout must contain footer_bar, and btn_menu when isNeedLeftMenu is true, because
	 * bindInfoAndListener uses them without null checks; the other views may be absent.
	 */
	protected void bindComponent() {
		menuButton = (Button) findViewById(R.id.btn_menu);
		searchLayout = (LinearLayout) findViewById(R.id.search_bar);
		searchEdit = (EditText) findViewById(R.id.searchtext_content);
		searchButton = (Button) findViewById(R.id.btn_search);
		searchDeleteView = (ImageView) findViewById(R.id.searchtext_delete);
		footerLayout = (LinearLayout) findViewById(R.id.footer_bar);
		refreshableView = (RefreshableView) findViewById(R.id.refreshableView);
	}

	/**
	 * Pull-to-refresh posts to this handler, so queryData runs later from the message queue of the
	 * thread that built the activity.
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
					// finishRefreshing runs right after posting, so the indicator closes before
					// the queued query runs.
					queryHandler.sendEmptyMessage(0);
					refreshableView.finishRefreshing();
				}
			}, getClass().hashCode());
		}

		if (searchLayout != null) {
			if (isNeedSearchLayout()) {
				searchLayout.setVisibility(View.VISIBLE);
			} else {
				searchLayout.setVisibility(View.GONE);
			}
		}
		if (isNeedLeftMenu()) {
			menuButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getMenu().toggle();
				}
			});
		}

		if (searchButton != null) {
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					queryData();
				}
			});
		}
		
		if (searchDeleteView != null) {
			searchDeleteView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the search text and hides the keyboard without running a new query.
					searchEdit.setText(null);
					hideSoftInput();
				}
			});
		}

		if (isNeedLeftMenu()) {
			getMenuView().findViewById(R.id.btn_query).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// If the check fails, the menu stays open and no query runs.
					if (checkQueryCondition()) {
						getMenu().toggle();
						queryData();
					}
				}
			});
		}

		footerLayout.findViewById(R.id.btn_left2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				disableMultiStatus();
			}
		});

		footerLayout.findViewById(R.id.btn_right2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				batchOperator(getAdapter().getChooseDatas());
			}
		});
	}

	protected void hideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focusView = getCurrentFocus();
		if (focusView != null) {
			// With no focused view there is no window token, so the keyboard is left as it is.
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	protected void queryData() {
		if (checkQueryCondition()) {
			getAdapter().query(getQueryParams(), getOrderPage(), getOrderField(), getOrderFlag());
		}
	}

	protected boolean checkQueryCondition() {
		return true;
	}

	protected void enableMultiStatus() {
		getViewBinder().enableMulti();
		footerLayout.setVisibility(View.VISIBLE);
		// The footer takes the search bar's place only on screens that show a search bar.
		if (isNeedSearchLayout()) {
			searchLayout.setVisibility(View.GONE);
		}
	}

	protected void disableMultiStatus() {
		getViewBinder().disabledMulti();
		footerLayout.setVisibility(View.GONE);
		if (isNeedSearchLayout()) {
			searchLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back first closes an open side menu, then leaves multi-select mode if the footer is
		// visible. Otherwise default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isNeedLeftMenu() && getMenu().isMenuShowing()) {
				getMenu().toggle();
				return true;
			} else if (footerLayout.getVisibility() == View.VISIBLE) {
				disableMultiStatus();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
}
