/*
 * A vertical layout that owns a ListView with a collapsible header row and a footer row. Touches
 * are watched in onInterceptTouchEvent. When pulling is enabled and the list is at its top, a
 * downward drag past the touch slop takes over the gesture. onTouchEvent then grows the header at
 * half the finger distance, moving between PULL and RELEASE. Lifting in RELEASE calls onRefresh,
 * and the header stays open until RefreshComplete. The footer, or scrolling near the end when
 * auto-fetch is on, calls onMore through more(). loadingMore stops repeat loads until
 * notifyDidMore.
 */
package com.jalvovo.bloodsugar.merchant.view.pulldown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表：ListView 第 0 行是下拉头（所以条目点击的 position 要减 1），最后是“点击加载更多”的脚。
 */
public class PullDownView extends LinearLayout implements AbsListView.OnScrollListener {

	public interface OnPullDownListener {
		void onRefresh();

		void onMore();
	}

	/**
	 * The states run IDLE→PULL when a drag is taken over, PULL↔RELEASE while dragging, and
	 * RELEASE→REFRESHING on lift. RefreshComplete sets IDLE again.
	 */
	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final ListView listView;
	private final LinearLayout header;
	private final TextView headerText;
	private final TextView footerText;
	private final int headerHeight;
	private final int touchSlop;
	private OnPullDownListener listener;
	private int state = IDLE;
	private float startY;
	private boolean pullEnabled;
	private boolean autoFetch;
	private int autoFetchIndex;
	private boolean loadingMore;

	public PullDownView(Context context) {
		this(context, null);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// 50dp in pixels; for example, density 2 gives 100. This height is the drag threshold for
		// RELEASE and the open size of the header while refreshing.
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		headerText = newText(context, "下拉刷新");
		header = new LinearLayout(context);
		header.addView(headerText, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
		setHeaderHeight(0);

		footerText = newText(context, "点击加载更多");
		footerText.setMinHeight(headerHeight);
		// The footer starts hidden, and more() does nothing until setShowFooter makes it visible.
		footerText.setVisibility(GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more();
			}
		});
		// The wrapper stays in the list as the footer row; hiding footerText collapses it to
		// nothing without removing the footer from the ListView.
		FrameLayout footer = new FrameLayout(context);
		footer.addView(footerText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		listView = new ListView(context);
		// Adding it as the first header makes the pull header position 0 and not selectable.
		listView.addHeaderView(header, null, false);
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(this);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	private static TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setText(text);
		return tv;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		this.listener = listener;
	}

	public ListView getListView() {
		return listView;
	}

	/** 滚到倒数第 index 行以内时自动加载更多（脚显示时） */
	public void enableAutoFetchMore(boolean enable, int index) {
		autoFetch = enable;
		autoFetchIndex = index;
	}

	/** 打开下拉刷新 */
	public void setShowHeader() {
		pullEnabled = true;
	}

	public void setShowFooter() {
		footerText.setVisibility(VISIBLE);
	}

	public void setHideFooter() {
		footerText.setVisibility(GONE);
	}

	/** 刷新结束：收起下拉头 */
	public void RefreshComplete() {
		state = IDLE;
		headerText.setText("下拉刷新");
		setHeaderHeight(0);
	}

	/** 加载更多结束 */
	public void notifyDidMore() {
		loadingMore = false;
		footerText.setText("点击加载更多");
	}

	private void more() {
		// Only one load runs at a time. No load starts during a refresh or while the footer is
		// hidden. Repeated onScroll calls near the end therefore fire onMore once until
		// notifyDidMore.
		if (loadingMore || state == REFRESHING || footerText.getVisibility() != VISIBLE) {
			return;
		}
		loadingMore = true;
		footerText.setText("加载中...");
		if (listener != null) {
			listener.onMore();
		}
	}

	/** 头的可见高度：内容固定高，用负的上内边距收起 */
	private void setHeaderHeight(int height) {
		// The header content keeps its full height and a negative top padding hides part of it.
		// With headerHeight 100: height 0 gives padding -100, so it is hidden; height 40 gives
		// -60, so the bottom 40px show.
		header.setPadding(0, height - headerHeight, 0, 0);
	}

	private boolean atTop() {
		// The list is at its top when row 0 is visible and its top edge has not scrolled above the
		// list padding; an empty list also counts as at the top.
		return listView.getFirstVisiblePosition() == 0
				&& (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= listView.getPaddingTop());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// The start point of each gesture is recorded on ACTION_DOWN, because later moves are
			// measured from it to decide whether to take over.
			startY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullEnabled && state == IDLE
				&& ev.getY() - startY > touchSlop && atTop()) {
			// The start point is reset to where the takeover happens, so the header grows from
			// zero there instead of jumping by the slop distance.
			startY = ev.getY();
			state = PULL;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside a pull, events get the default handling, which covers touches that no child
		// consumed.
		if (state != PULL && state != RELEASE) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// The header follows at half the finger distance. A 240px drag gives 120px, which
			// reaches the 100px threshold and switches to RELEASE. Dragging back above the start
			// clamps the height to 0.
			int height = Math.max(0, (int) (ev.getY() - startY) / 2);
			setHeaderHeight(height);
			state = height >= headerHeight ? RELEASE : PULL;
			headerText.setText(state == RELEASE ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE) {
				state = REFRESHING;
				// The header stays fully open with the refreshing text until the listener's code
				// calls RefreshComplete.
				setHeaderHeight(headerHeight);
				headerText.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				// A drag released short of the threshold, or a cancelled one, collapses at once
				// and fires no refresh.
				RefreshComplete();
			}
			break;
		}
		return true;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// totalItemCount includes the header and footer rows. With 20 data rows the total is 22;
		// with autoFetchIndex 2, first 10 and visible 10, the sum of 20 reaches 22-2 and calls
		// more().
		if (autoFetch && visibleItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - autoFetchIndex) {
			more();
		}
	}
}
