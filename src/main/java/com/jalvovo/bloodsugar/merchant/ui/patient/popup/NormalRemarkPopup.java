/*
 * A full-screen popup that shows the given text and closes when its ok button or its background is
 * tapped.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;

/**
 * 消息备注
 */
public class NormalRemarkPopup extends PopupWindow implements View.OnClickListener {

	private View view;

	/**
	 * It extends PopupWindow directly, so it sets its own content, focus, outside touch and a
	 * fully transparent background instead of going through BasePopup.
	 */
	public NormalRemarkPopup(Context context, String text) {
		view = LayoutInflater.from(context).inflate(R.layout.normal_remark_popup, null);
		view.findViewById(R.id.ok).setOnClickListener(this);
		view.findViewById(R.id.full_main).setOnClickListener(this);
		TextView tv_text = (TextView) view.findViewById(R.id.text);
		tv_text.setText(text);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		update();
	}

	@Override
	public void onClick(View v) {
		// Both wired views, ok and full_main, only dismiss.
		dismiss();
	}

	public void show() {
		// Anchors on full_main taken from its own content view and centers the window.
		showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER, 0, 0);
	}
}
