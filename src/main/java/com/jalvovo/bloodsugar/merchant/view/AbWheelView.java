/*
 * Draws a wheel picker itself, without child views: the current item is centred between two lines
 * and neighbours fade with distance. Touch goes through a GestureDetector. Drags move a pixel
 * offset via doScroll, which turns every full item height of offset into a change of current item
 * and fires listeners. A fling and the final snap both run through one Scroller driven by the
 * animator runnable. After a fling ends, justify() starts a short snap that brings the offset back
 * to zero. Without an adapter or with zero items the view draws nothing and ignores touches.
 */
package com.jalvovo.bloodsugar.merchant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.jalvovo.bloodsugar.merchant.view.adapter.AbWheelAdapter;
import com.jalvovo.bloodsugar.merchant.view.listener.AbOnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：拖动/快速滑动滚动，松手后停在某一项
 */
public class AbWheelView extends View {
	private static final int SNAP_DURATION = 300;

	private AbWheelAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean cyclic;
	private String label;
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final List<AbOnWheelChangedListener> changingListeners = new ArrayList<AbOnWheelChangedListener>();
	private final GestureDetector detector;
	private final Scroller scroller;
	/** 内容相对当前项的像素偏移，向下为正 */
	private int offset;
	/**
	 * Previous scroller Y; the animator applies only the difference, so it is reset to 0 before
	 * each fling or snap.
	 */
	private int lastY;
	/**
	 * Marks the snap animation, so its end does not start another snap.
	 */
	private boolean justifying;

	private final Runnable animator = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastY);
			lastY = y;
			// A fling that ends falls through to justify(); a finished snap only clears the flag.
			if (more) {
				post(this);
			} else if (justifying) {
				justifying = false;
			} else {
				justify();
			}
		}
	};

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(0xFFDDDDDD);
		setValueTextSize(22);
		setLabelTextSize(12);
		setLabelTextColor(0x80000000);
		scroller = new Scroller(context);
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A new touch stops any fling or snap in progress.
				scroller.forceFinished(true);
				removeCallbacks(animator);
				justifying = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// dy is positive when the finger moves up, so it is negated to move content up.
				doScroll(Math.round(-dy));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				lastY = 0;
				// The range is effectively unbounded; doScroll clamps at the ends in non-cyclic
				// mode and stops the scroller there.
				scroller.fling(0, 0, 0, (int) vy, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
				post(animator);
				return true;
			}
		});
	}

	public void setAdapter(AbWheelAdapter adapter) {
		this.adapter = adapter;
		int n = count();
		// Clamps without notifying listeners; an empty adapter leaves currentItem at 0.
		if (currentItem >= n) {
			currentItem = Math.max(n - 1, 0);
		}
		offset = 0;
		requestLayout();
		invalidate();
	}

	public AbWheelAdapter getAdapter() {
		return adapter;
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** 无数据时忽略；越界时循环模式取模，否则取边界 */
	public void setCurrentItem(int index) {
		int n = count();
		if (n == 0) {
			return;
		}
		// Cyclic wrapping handles negatives: index -1 with 10 items gives 9. Non-cyclic input is
		// clamped to 0..n-1.
		index = cyclic ? (index % n + n) % n : Math.max(0, Math.min(index, n - 1));
		offset = 0;
		select(index);
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setLabelTextColor(int color) {
		labelPaint.setColor(color);
		invalidate();
	}

	/** 单位 sp */
	public void setLabelTextSize(int size) {
		labelPaint.setTextSize(sp(size));
		requestLayout();
		invalidate();
	}

	/** 单位 sp */
	public void setValueTextSize(int size) {
		valuePaint.setTextSize(sp(size));
		requestLayout();
		invalidate();
	}

	public void addChangingListener(AbOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private float sp(int size) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int itemHeight() {
		// Item height is twice the value text size: 22sp at scale 2 is 44px text, so rows are
		// 88px.
		return (int) (valuePaint.getTextSize() * 2);
	}

	private void select(int index) {
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// A copy is iterated so listeners may add listeners while being notified.
			for (AbOnWheelChangedListener l : new ArrayList<AbOnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, index);
			}
		}
	}

	private void doScroll(int delta) {
		int n = count();
		if (n == 0) {
			return;
		}
		int h = itemHeight();
		offset += delta;
		// Integer division truncates toward zero. With h = 88 and offset 200, steps is 2, the item
		// moves up by two, and 24px remain.
		int steps = offset / h;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = (pos % n + n) % n;
		} else if (pos < 0) {
			steps = currentItem;
			pos = 0;
		} else if (pos >= n) {
			steps = currentItem - n + 1;
			pos = n - 1;
		}
		offset -= steps * h;
		// Pushing past the first or last item drops the leftover offset and stops any fling, so
		// the wheel does not overscroll.
		if (!cyclic && (pos == 0 && offset > 0 || pos == n - 1 && offset < 0)) {
			offset = 0;
			scroller.forceFinished(true);
		}
		select(pos);
		invalidate();
	}

	/** 滚动停止后对齐到最近一项 */
	private void justify() {
		int h = itemHeight();
		// Snaps to whichever item is nearer. With h = 88, offset 50 needs +38 to complete a step,
		// offset -50 needs -38, and offset 30 needs -30 back to zero.
		int d = Math.abs(offset) > h / 2 ? (offset > 0 ? h - offset : -h - offset) : -offset;
		if (d == 0) {
			justifying = false;
			return;
		}
		lastY = 0;
		justifying = true;
		scroller.startScroll(0, 0, 0, d, SNAP_DURATION);
		post(animator);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return super.onTouchEvent(event);
		}
		int action = event.getActionMasked();
		// A plain release the detector did not consume snaps at once; a fling snaps later from the
		// animator when the scroller ends.
		if (!detector.onTouchEvent(event) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float w = 0;
		// Width comes from the widest item text, so measuring reads every item.
		for (int i = 0; i < count(); i++) {
			w = Math.max(w, valuePaint.measureText(adapter.getItem(i)));
		}
		if (label != null) {
			w += 2 * labelPaint.measureText(label);
		}
		setMeasuredDimension(resolveSize((int) w + itemHeight(), widthMeasureSpec),
				resolveSize(visibleItems * itemHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int n = count();
		if (n == 0) {
			return;
		}
		int h = itemHeight();
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		Paint.FontMetrics fm = valuePaint.getFontMetrics();
		float base = -(fm.ascent + fm.descent) / 2;
		// One extra row on each side covers rows sliding in while the offset is non-zero: 5
		// visible items draw 7 rows.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int pos = currentItem + i;
			String text = adapter.getItem(cyclic ? (pos % n + n) % n : pos);
			if (text == null) {
				continue;
			}
			float y = cy + i * h + offset;
			// Alpha falls linearly from 255 at the centre to about 76 at half * h away and stays
			// there beyond that.
			float fade = Math.min(1f, Math.abs(y - cy) / (half * h));
			valuePaint.setColor(((int) (255 * (1 - 0.7f * fade)) << 24) | 0x333333);
			canvas.drawText(text, cx, y + base, valuePaint);
		}
		canvas.drawLine(0, cy - h / 2f, getWidth(), cy - h / 2f, linePaint);
		canvas.drawLine(0, cy + h / 2f, getWidth(), cy + h / 2f, linePaint);
		String current = adapter.getItem(currentItem);
		if (label != null && current != null) {
			fm = labelPaint.getFontMetrics();
			// The label sits just right of the current value's text, a third of the label text
			// size away.
			float x = cx + valuePaint.measureText(current) / 2 + labelPaint.getTextSize() / 3;
			canvas.drawText(label, x, cy - (fm.ascent + fm.descent) / 2, labelPaint);
		}
	}
}
