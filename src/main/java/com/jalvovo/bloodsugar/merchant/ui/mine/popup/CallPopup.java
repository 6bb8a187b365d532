/*
 * Full-screen popup that offers to call the customer service number. Any of its three clickable
 * views dismisses it, and only the confirm button then starts the call.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;

/**
 * 拨打客服电话
 */
public class CallPopup extends BasePopup implements View.OnClickListener {
	private static final String PHONE = "4000123456";
	private View view;

	public CallPopup(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.call_popup, null);
		((TextView) view.findViewById(R.id.tv_content)).setText("客服电话：" + PHONE);
		view.findViewById(R.id.btn_submit).setOnClickListener(this);
		view.findViewById(R.id.btn_cancel).setOnClickListener(this);
		// Tapping full_main also reaches onClick, so it closes the popup the same way cancel does.
		view.findViewById(R.id.full_main).setOnClickListener(this);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		setContent(view);
	}

	public void show() {
		// The context must be an Activity, because the popup is centred on that activity window's
		// decor view.
		showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v.getId() == R.id.btn_submit) {
			// ACTION_CALL dials directly and needs the CALL_PHONE permission. Without it,
			// startActivity throws a SecurityException.
			context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PHONE)));
		}
	}
}
