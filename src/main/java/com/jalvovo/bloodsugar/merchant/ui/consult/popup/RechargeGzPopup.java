/*
 * Full-screen popup that inflates recharge_gz_popup as its content and closes when the cancel view
 * is clicked. show() centres it, using the full_main view from that same inflated layout as the
 * parent.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;

public class RechargeGzPopup extends BasePopup implements View.OnClickListener{

	View view;

	public RechargeGzPopup(Context context) {
		super(context);
		view = LayoutInflater.from(context).inflate(R.layout.recharge_gz_popup, null);
		initView();
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		setContent(view);
		// Not focusable; the cancel listener is the only dismissal this class sets up.
		setFocusable(false);
	}

	public void initView(){
		view.findViewById(R.id.cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		dismiss();
	}

	public void show(){showAtLocation((View) view.findViewById(R.id.full_main), Gravity.CENTER,0,0);}
}
