/*
 * A vertical layout that puts its own header above the content children inflated into it. A
 * downward drag past the touch slop while that content is at its top is intercepted. The header's
 * negative top margin then shrinks as the finger moves, at half the finger distance. Lifting past
 * the header height calls onHeaderRefresh and keeps the header open until onHeaderRefreshComplete.
 * hideHead and showHead switch pulling off and on. A lastUpdated text, once given, is shown under
 * every header message.
 */
package com.jalvovo.bloodsugar.merchant.view.pulldown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新容器：包住布局里的列表（ExpandableListView），列表在顶部时往下拉出头部，松开后回调刷新。
 */
public class PullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

	private final TextView header;
	private final int headerHeight;
	private final int touchSlop;
	private OnHeaderRefreshListener listener;
	private CharSequence lastUpdated;
	private boolean headEnabled = true;
	private int state = IDLE;
	private float startY;

	public PullToRefreshView(Context context) {
		this(context, null);
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setTextColor(Color.GRAY);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight);
		// A top margin equal to minus the header height hides the header above the content.
		lp.topMargin = -headerHeight;
		addView(header, lp);
		setHeaderText("下拉刷新");
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		this.listener = listener;
	}

	public void onHeaderRefreshComplete() {
		state = IDLE;
		setHeaderText("下拉刷新");
		setPulled(0);
	}

	/** 刷新结束，并记下“最近更新”文字，下次下拉时显示 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		this.lastUpdated = lastUpdated;
		onHeaderRefreshComplete();
	}

	/** 这里没有上拉加载（没有调用者设置脚部监听），脚部总是隐藏 */
	public void hideFooter() {
	}

	public void onFooterRefreshComplete() {
	}

	/** 暂时关闭下拉刷新 */
	public void hideHead() {
		headEnabled = false;
	}

	public void showHead() {
		headEnabled = true;
	}

	private void setHeaderText(String text) {
		// A recorded lastUpdated becomes a second line under every state message, not only after a
		// refresh.
		header.setText(lastUpdated == null ? text : text + "\n" + lastUpdated);
	}

	private void setPulled(int height) {
		LayoutParams lp = (LayoutParams) header.getLayoutParams();
		// With headerHeight 120: height 0 gives margin -120, hidden; height 50 gives -70, so 50px
		// show; height 120 gives 0, fully open.
		lp.topMargin = height - headerHeight;
		header.setLayoutParams(lp);
	}

	private boolean contentAtTop() {
		// The header is added in the constructor, before inflation adds the layout's children. So
		// child 1 is the first child from the layout.
		View content = getChildCount() > 1 ? getChildAt(1) : null;
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		// Content that is not an AdapterView counts as at the top when it is not scrolled; with no
		// content, pulling is always allowed.
		return content == null || content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			startY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && headEnabled && state == IDLE
				&& ev.getY() - startY > touchSlop && contentAtTop()) {
			startY = ev.getY();
			state = PULL;
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Events outside a pull get the default handling.
		if (state != PULL && state != RELEASE) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// A 300px drag gives 150px. That passes a 120px header and switches to RELEASE;
			// negative drags clamp to 0.
			int height = Math.max(0, (int) (ev.getY() - startY) / 2);
			setPulled(height);
			state = height >= headerHeight ? RELEASE : PULL;
			setHeaderText(state == RELEASE ? "松开刷新" : "下拉刷新");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == RELEASE) {
				state = REFRESHING;
				setPulled(headerHeight);
				setHeaderText("正在刷新...");
				if (listener != null) {
					listener.onHeaderRefresh(this);
				}
			} else {
				// Releasing short of the threshold, or a cancelled gesture, collapses the header
				// without calling the listener.
				onHeaderRefreshComplete();
			}
			break;
		}
		return true;
	}
}
