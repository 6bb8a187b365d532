/*
 * Lays out every adapter item side by side in one row and shifts them by a pixel offset for
 * scrolling. Drags change the offset directly; flings run a Scroller that computeScroll feeds into
 * the offset. onLayout clamps the offset to the scrollable range and places children. Children are
 * rebuilt from the adapter on every data change, with no recycling, so a child's index is its
 * adapter position for taps and selection.
 */
package com.jalvovo.bloodsugar.merchant.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向排列适配器条目的列表：拖动、快速滑动、点击条目，setSelection 把条目滚到最前。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

	public enum Orientation {
		/**
		 * Only one value exists, and setOrientation ignores its argument.
		 */
		HORIZONTAL
	}

	private ListAdapter adapter;
	/**
	 * Pixels scrolled from the first item's left edge; onLayout keeps it within 0..maxOffset.
	 */
	private int offset;
	/**
	 * Content width minus the inner view width, never below zero, recomputed on every layout and
	 * used as the fling limit.
	 */
	private int maxOffset;
	private int selection = INVALID_POSITION;
	private boolean scrollToSelection;
	private final Scroller scroller;
	private final GestureDetector gestures;
	private final Rect hit = new Rect();

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetChildren();
		}

		@Override
		public void onInvalidated() {
			resetChildren();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dx is positive when the finger moves left, which scrolls content forward; the
				// value is clamped at the next layout.
				offset += (int) dx;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// Velocity is negated because a leftward fling is negative but should increase the
				// offset.
				scroller.fling(offset, 0, -(int) vx, 0, 0, maxOffset, 0, 0);
				postInvalidateOnAnimation();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(hit);
					if (hit.contains((int) e.getX(), (int) e.getY())) {
						// Children are added in adapter order, so the child index is passed as the
						// position.
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	/** 只有横向排列 */
	public void setOrientation(Orientation orientation) {
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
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
		// Only a new adapter resets the scroll; data changes keep the offset, which onLayout then
		// clamps.
		offset = 0;
		resetChildren();
	}

	@Override
	public View getSelectedView() {
		return selection >= 0 && selection < getChildCount() ? getChildAt(selection) : null;
	}

	/** 选中并把该条目滚到最前（排版时生效） */
	@Override
	public void setSelection(int position) {
		selection = position;
		scrollToSelection = true;
		requestLayout();
	}

	private void resetChildren() {
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			// No convert view is passed, so every item gets a fresh view on each data change.
			View child = adapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				// Children without params fill the height and take their own width.
				lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, lp, true);
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int padding = getPaddingTop() + getPaddingBottom();
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Children get unlimited width, so each keeps its natural width, and the row height is
			// the tallest child plus padding.
			child.measure(getChildMeasureSpec(unspecified, 0, lp.width), getChildMeasureSpec(heightMeasureSpec, padding, lp.height));
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(maxHeight + padding, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int total = 0;
		for (int i = 0; i < getChildCount(); i++) {
			// Selection scrolls to the selected child's left edge: widths 100, 150, 120 with
			// selection 2 give offset 250. A 200px-wide view then clamps it to maxOffset 170.
			if (scrollToSelection && i == selection) {
				offset = total;
			}
			total += getChildAt(i).getMeasuredWidth();
		}
		scrollToSelection = false;
		maxOffset = Math.max(0, total - (getWidth() - getPaddingLeft() - getPaddingRight()));
		offset = Math.max(0, Math.min(offset, maxOffset));
		int x = getPaddingLeft() - offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public void computeScroll() {
		// Each animation frame copies the scroller's X into offset and relayouts until the fling
		// ends.
		if (scroller.computeScrollOffset()) {
			offset = scroller.getCurrX();
			requestLayout();
			postInvalidateOnAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestures.onTouchEvent(event);
	}
}
