/*
 * Popup listing five options and reporting the clicked one to the owner's Handler. A click
 * dismisses the popup and sends a Message with the option's label text as obj. Its what is -1 for
 * the all option, 0 for the nor option and 1 to 3 for the numbered options.
 */
package com.jalvovo.bloodsugar.merchant.ui.trends.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;

/**
 * 患者趋势popu
 */
public class PatientTrendsPopup extends BasePopup implements View.OnClickListener {

	private View view;
	private TextView tvAll, tv1, tv2, tv3,tvNor;
	private Handler handler;

	public PatientTrendsPopup(Context context, Handler handler) {
		
		super(context);
		this.handler = handler;
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);

		view = LayoutInflater.from(context).inflate(
				R.layout.patient_trends_popup, null);
		initView();
		setContentView(view);
		setFocusable(true);
		setOutsideTouchable(false);
		// A colour value of 0 gives a fully transparent background, so only the inflated layout is
		// visible.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		// Passing 0 for both specs measures the content with unspecified bounds, so its natural
		// size is known before the popup is placed.
		view.measure(0, 0);
		update();
	}

	private void initView() {
		tvAll = (TextView) view.findViewById(R.id.trends_all);
		tv1 = (TextView) view.findViewById(R.id.trends_disease_gegree_1);
		tv2 = (TextView) view.findViewById(R.id.trends_disease_gegree_2);
		tv3 = (TextView) view.findViewById(R.id.trends_disease_gegree_3);
		tvNor = (TextView) view.findViewById(R.id.trends_disease_gegree_nor);

		tvAll.setOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		tvNor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The popup closes first, for every option, before the choice is reported.
		dismiss();
		Message msg = new Message();
		switch (v.getId()) {
		case R.id.trends_disease_gegree_1:
			msg.what = 1;
			msg.obj = tv1.getText().toString();
			break;
		case R.id.trends_disease_gegree_2:
			msg.what = 2;
			msg.obj = tv2.getText().toString();
			break;
		case R.id.trends_disease_gegree_3:
			msg.what = 3;
			msg.obj = tv3.getText().toString();
			break;
		case R.id.trends_all:
			msg.what = -1;
			msg.obj = tvAll.getText().toString();
			break;
		case R.id.trends_disease_gegree_nor:
			msg.what = 0;
			msg.obj = tvNor.getText().toString();
			break;
		}
		// sendMessage only queues the Message, so the owner handles the choice after this click
		// returns.
		handler.sendMessage(msg);
	}

	public void show(View v, int h) {
		// h is a vertical offset from the top of the window; x stays 0, so the popup sits at the
		// left edge.
		showAtLocation(v, Gravity.TOP | Gravity.LEFT, 0, h);
	}
}
