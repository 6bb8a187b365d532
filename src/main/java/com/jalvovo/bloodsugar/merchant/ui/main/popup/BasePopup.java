/*
 * PopupWindow base class that keeps the context for subclasses and installs their content through
 * setContent.
 */
package com.jalvovo.bloodsugar.merchant.ui.main.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出框基类
 */
public class BasePopup extends PopupWindow {
	protected Context context;

	public BasePopup(Context context) {
		super(context);
		this.context = context;
	}

	/** 设置内容视图：透明背景、可获取焦点、点击外部关闭 */
	protected void setContent(View view) {
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		// A fully transparent background is set together with outside-touchable, so touches
		// outside the content dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
