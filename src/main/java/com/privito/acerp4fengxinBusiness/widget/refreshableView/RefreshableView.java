/*
 * A vertical LinearLayout with an inflated header at index 0 and scrollable content as the next
 * child. A negative top margin equal to the header's measured height hides the header; the margin
 * is set once, on the first measure where the header has a height. A downward drag past the touch
 * slop, while the content is at its top, is taken from the child and moves the header by half the
 * finger distance. Releasing with the header fully shown starts refreshing and calls the listener.
 * finishRefreshing stores the time under a key built from the registered id and hides the header
 * again.
 */
package com.privito.acerp4fengxinBusiness.widget.refreshableView;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privito.acerp4fengxinBusiness.R;

/**
 * 下拉刷新布局：内容(如ListView)滚动到顶部后下拉，显示头部，松开后回调 PullToRefreshListener.onRefresh()，
 * 调用 finishRefreshing() 后收起头部并记录刷新时间
 */
public class RefreshableView extends LinearLayout {

	public static interface PullToRefreshListener {
		void onRefresh();
	}

	/**
	 * The header cycles through these states; only STATUS_REFRESHING disables dragging.
	 */
	private static final int STATUS_PULL_TO_REFRESH = 0;
	private static final int STATUS_RELEASE_TO_REFRESH = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_REFRESH_FINISHED = 3;
	private static final String UPDATED_AT = "updated_at";

	private static final long ONE_MINUTE = 60 * 1000;
	private static final long ONE_HOUR = 60 * ONE_MINUTE;
	private static final long ONE_DAY = 24 * ONE_HOUR;

	private PullToRefreshListener listener;
	private SharedPreferences preferences;
	private View header;
	private ProgressBar progressBar;
	private ImageView arrow;
	private TextView description;
	private TextView updateAt;
	private MarginLayoutParams headerLayoutParams;
	/**
	 * Stored as a negative number: the margin that puts the header exactly above the top edge.
	 */
	private int hideHeaderHeight;
	private int status = STATUS_REFRESH_FINISHED;
	/**
	 * Starts at -1 so the first updateHeaderView always draws.
	 */
	private int lastStatus = -1;
	/**
	 * Appended to the preference key, so each id keeps its own last-refresh time.
	 */
	private int id = -1;
	private float yDown;
	private int touchSlop;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, null, true);
		progressBar = (ProgressBar) header.findViewById(R.id.progress_bar);
		arrow = (ImageView) header.findViewById(R.id.arrow);
		description = (TextView) header.findViewById(R.id.description);
		updateAt = (TextView) header.findViewById(R.id.updated_at);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setOrientation(VERTICAL);
		// Children declared in layout XML are added after the constructor runs, so they come after
		// the header, and the content is child 1.
		addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		updateHeaderView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 头部默认藏在顶部之外
		if (headerLayoutParams == null && header.getMeasuredHeight() > 0) {
			hideHeaderHeight = -header.getMeasuredHeight();
			headerLayoutParams = (MarginLayoutParams) header.getLayoutParams();
			headerLayoutParams.topMargin = hideHeaderHeight;
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * 注册监听，id用于区分不同界面的上次刷新时间
	 */
	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		this.listener = listener;
		this.id = id;
		// Redraws the time text, because the new id may have a different stored time.
		updateHeaderView();
	}

	/**
	 * 刷新完成：收起头部并记录刷新时间
	 */
	public void finishRefreshing() {
		status = STATUS_REFRESH_FINISHED;
		// With id 3 the time is written under updated_at3.
		preferences.edit().putLong(UPDATED_AT + id, System.currentTimeMillis()).commit();
		// Posted so the margin and text change run on the view's UI thread queue.
		post(new Runnable() {
			@Override
			public void run() {
				setHeaderTopMargin(hideHeaderHeight);
				updateHeaderView();
			}
		});
	}

	/**
	 * 内容是否已滚动到顶部
	 */
	private boolean isContentOnTop() {
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content instanceof AbsListView) {
			AbsListView listView = (AbsListView) content;
			// An empty list counts as at the top. Otherwise the first item must be position 0 and
			// its top must not be scrolled above the padding.
			return listView.getChildCount() == 0
					|| (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
		}
		// Other content counts as at the top when its scrollY is 0, and no content counts as at
		// the top too.
		return content == null || content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is kept here because the later move events are measured from it.
			yDown = event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && headerLayoutParams != null && status != STATUS_REFRESHING) {
			// Only downward drags qualify, since the difference is negative when moving up. With a
			// slop of 8, a 10px drag down is taken once the content is at its top.
			return event.getRawY() - yDown > touchSlop && isContentOnTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Before the first measure, or while refreshing, the layout handles touches as a plain
		// layout.
		if (headerLayoutParams == null || status == STATUS_REFRESHING) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 下拉距离的一半作为头部的移动距离
			int topMargin = Math.max((int) (event.getRawY() - yDown) / 2 + hideHeaderHeight, hideHeaderHeight);
			// Above 0 means the whole header is visible.
			status = topMargin > 0 ? STATUS_RELEASE_TO_REFRESH : STATUS_PULL_TO_REFRESH;
			setHeaderTopMargin(topMargin);
			updateHeaderView();
			break;
		case MotionEvent.ACTION_UP:
		// A cancel is handled like a release, so an interrupted gesture can also start a refresh.
		case MotionEvent.ACTION_CANCEL:
			if (status == STATUS_RELEASE_TO_REFRESH) {
				status = STATUS_REFRESHING;
				// Margin 0 shows the whole header while the listener works. Until finishRefreshing
				// is called, status stays refreshing and dragging stays off.
				setHeaderTopMargin(0);
				updateHeaderView();
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				status = STATUS_REFRESH_FINISHED;
				setHeaderTopMargin(hideHeaderHeight);
				updateHeaderView();
			}
			break;
		}
		// Returns true so this view keeps getting the rest of the gesture.
		return true;
	}

	private void setHeaderTopMargin(int topMargin) {
		// Calls made before the first measure do nothing.
		if (headerLayoutParams != null) {
			headerLayoutParams.topMargin = topMargin;
			header.setLayoutParams(headerLayoutParams);
		}
	}

	private void updateHeaderView() {
		// During a drag each move event calls this, so an unchanged state skips the redraw. The
		// finished state always redraws so the elapsed time is updated.
		if (lastStatus == status && status != STATUS_REFRESH_FINISHED) {
			return;
		}
		lastStatus = status;
		if (status == STATUS_REFRESHING) {
			description.setText(R.string.refreshing);
			progressBar.setVisibility(View.VISIBLE);
			arrow.setVisibility(View.GONE);
		} else {
			description.setText(status == STATUS_RELEASE_TO_REFRESH ? R.string.release_to_refresh : R.string.pull_to_refresh);
			progressBar.setVisibility(View.GONE);
			arrow.setVisibility(View.VISIBLE);
			// The arrow is flipped 180 degrees while a release would start a refresh.
			arrow.setRotation(status == STATUS_RELEASE_TO_REFRESH ? 180 : 0);
		}
		updateAt.setText(getUpdatedAtText());
	}

	/**
	 * 上次刷新时间的描述
	 */
	private String getUpdatedAtText() {
		// -1 means no refresh has been stored for this id.
		long lastUpdateTime = preferences.getLong(UPDATED_AT + id, -1);
		long timePassed = System.currentTimeMillis() - lastUpdateTime;
		if (lastUpdateTime == -1) {
			return getResources().getString(R.string.not_updated_yet);
		} else if (timePassed < 0) {
			return getResources().getString(R.string.time_error);
		} else if (timePassed < ONE_MINUTE) {
			return getResources().getString(R.string.updated_just_now);
		}
		String value;
		// Integer division truncates, and months and years count as 30 and 365 days. So 90 minutes
		// shows as 1 hour and 45 days as 1 month.
		if (timePassed < ONE_HOUR) {
			value = timePassed / ONE_MINUTE + "分钟";
		} else if (timePassed < ONE_DAY) {
			value = timePassed / ONE_HOUR + "小时";
		} else if (timePassed < 30 * ONE_DAY) {
			value = timePassed / ONE_DAY + "天";
		} else if (timePassed < 365 * ONE_DAY) {
			value = timePassed / (30 * ONE_DAY) + "个月";
		} else {
			value = timePassed / (365 * ONE_DAY) + "年";
		}
		return getResources().getString(R.string.updated_at, value);
	}
}
