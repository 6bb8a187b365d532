/*
 * Shows a two-column staggered list with a pull-down refresh header above and a tap-to-load footer
 * below, all inside one vertical LinearLayout added as the only child. fill() rebuilds both
 * columns from the adapter whenever the adapter is set or its data changes, putting each item into
 * the currently shorter column. Touch handling grows the header while the user drags down from the
 * top and calls onRefresh when released far enough. Scrolling near the bottom or tapping the
 * footer calls onLoadMore. Callers end each cycle with stopRefresh() or stopLoadMore(), which
 * clear the flags that block repeated requests.
 */
package com.jalvovo.bloodsugar.merchant.ui.trends.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两列瀑布流：条目依次放进较矮的一列；顶上是下拉刷新头（算第 0 行，点击的 position 从 1 开始），底下是“点击加载更多”，滚到底也会加载更多。
 */
public class XListView extends PLA_AdapterView<ListAdapter> {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final int COLUMNS = 2;

	private final TextView header;
	private final TextView footer;
	private final LinearLayout[] columns = new LinearLayout[COLUMNS];
	/**
	 * Pull distance that arms a refresh and the height the header keeps while refreshing: 50dp, so
	 * 100px at density 2.
	 */
	private final int headerHeight;
	/**
	 * Minimum downward drag, in pixels, before a drag counts as a pull instead of a tap or scroll.
	 */
	private final int touchSlop;
	/**
	 * Views from the last fill(), indexed by adapter position and passed back to getView as
	 * convert views on the next fill.
	 */
	private List<View> itemViews = new ArrayList<View>();
	private ListAdapter adapter;
	private IXListViewListener listener;
	private boolean pullLoadEnable;
	/**
	 * Set by loadMore() and cleared only by stopLoadMore(), so one load-more request goes out per
	 * cycle.
	 */
	private boolean loading;
	private boolean refreshing;
	private boolean pulling;
	/**
	 * Y where the current gesture began, moved to the point where pulling starts so the header
	 * grows from zero.
	 */
	private float startY;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerHeight = (int) (50 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);

		header = newText(context, "下拉刷新");
		// Header starts at height 0 and setHeaderHeight resizes it by changing these LinearLayout
		// params.
		content.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));

		LinearLayout row = new LinearLayout(context);
		for (int i = 0; i < COLUMNS; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			row.addView(columns[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		content.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		footer = newText(context, "点击加载更多");
		footer.setMinHeight(headerHeight);
		footer.setVisibility(GONE);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		content.addView(footer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView newText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setTextColor(Color.GRAY);
		tv.setText(text);
		return tv;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		fill();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** 是否还有下一页：显示/隐藏“加载更多” */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footer.setVisibility(enable ? VISIBLE : GONE);
	}

	public void stopRefresh() {
		refreshing = false;
		header.setText("下拉刷新");
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("点击加载更多");
	}

	/** 按适配器重建两列，复用上次的条目视图 */
	private void fill() {
		// Views are detached first so the reused ones from itemViews can be added to a column
		// again.
		for (LinearLayout column : columns) {
			column.removeAllViews();
		}
		int count = adapter == null ? 0 : adapter.getCount();
		// Before the first layout getWidth() is 0, so half the screen width is used as the item
		// width for measuring.
		int width = (getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels) / COLUMNS;
		int[] heights = new int[COLUMNS];
		List<View> views = new ArrayList<View>(count);
		for (int i = 0; i < count; i++) {
			final int position = i;
			// Every item is parented to the first column's parameters regardless of which column
			// it lands in.
			View view = adapter.getView(i, i < itemViews.size() ? itemViews.get(i) : null, columns[0]);
			view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// Picks the shortest column, and ties go to the lower index: heights {300, 200} give
			// column 1, while {200, 200} give column 0.
			int c = 0;
			for (int j = 1; j < COLUMNS; j++) {
				if (heights[j] < heights[c]) {
					c = j;
				}
			}
			heights[c] += view.getMeasuredHeight();
			columns[c].addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Position is shifted by one because the header counts as row 0.
					performItemClick(v, position + 1, adapter.getItemId(position));
				}
			});
			views.add(view);
		}
		itemViews = views;
	}

	private void loadMore() {
		// A load is ignored while there is no next page, while one is already in progress, or
		// during a refresh.
		if (!pullLoadEnable || loading || refreshing) {
			return;
		}
		loading = true;
		footer.setText("加载中...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) header.getLayoutParams();
		lp.height = height;
		header.setLayoutParams(lp);
	}

	/** 在顶部往下拖超过 touchSlop 时开始下拉 */
	private boolean startPull(MotionEvent ev) {
		// Pulling starts only on a move event while this view is scrolled to the top and no
		// refresh is running. Once set, pulling stays true until release, so later moves skip the
		// slop check.
		if (ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !pulling && getScrollY() == 0
				&& ev.getY() - startY > touchSlop) {
			startY = ev.getY();
			pulling = true;
		}
		return pulling;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		}
		return startPull(ev) || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!startPull(ev)) {
			return super.onTouchEvent(ev);
		}
		// Header height is half the drag distance, never below zero: a 240px drag gives 120px,
		// which arms a refresh when headerHeight is 100.
		int height = Math.max(0, (int) (ev.getY() - startY) / 2);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			setHeaderHeight(height);
			header.setText(height >= headerHeight ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// On release, a header at least headerHeight tall stays at that height and triggers
			// onRefresh; a shorter one collapses through stopRefresh().
			if (height >= headerHeight) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				header.setText("正在刷新...");
				if (listener != null) {
					listener.onRefresh();
				}
			} else {
				stopRefresh();
			}
			break;
		}
		return true;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only downward scrolling counts: when the bottom of the viewport comes within the
		// footer's height of the content's bottom edge, loadMore() runs, and its flags drop
		// repeats.
		if (t > oldt && t + getHeight() >= getChildAt(0).getHeight() - footer.getHeight()) {
			loadMore();
		}
	}
}
