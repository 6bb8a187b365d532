/*
 * Gallery for the home-page banner that moves exactly one item per fling. While attached to a
 * window, it also moves ahead one item every five seconds and writes the new position into the
 * fragment's gallerypisition. That timed move changes the selection only when a fragment is set
 * and resumed and the gallery has items.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 首页轮播：每次滑动翻一页，所在页面显示时自动翻页
 */
public class GuideGallery extends Gallery {
	private static final long INTERVAL = 5000;
	private PatientConsultFragment fragment;

	private final Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			if (fragment != null && fragment.isResumed() && getCount() > 0) {
				fragment.gallerypisition = getSelectedItemPosition() + 1;
				setSelection(fragment.gallerypisition);
			}
			// The runnable reposts itself on every run, so the timer keeps running while attached
			// even when no move happens. onDetachedFromWindow removes it.
			postDelayed(this, INTERVAL);
		}
	};

	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageActivity(PatientConsultFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A swipe to the right sends a left key and selects the previous item; a swipe to the left
		// selects the next item. Returning true stops the fling from scrolling across several
		// items.
		onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(autoScroll, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(autoScroll);
		super.onDetachedFromWindow();
	}
}
