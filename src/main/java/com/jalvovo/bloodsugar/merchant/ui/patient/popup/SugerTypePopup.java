/*
 * Offers eight sugar-record filter choices and reports the chosen one to the caller's Handler.
 * Each click first dismisses the popup, then sends one message whose what encodes the choice and
 * whose obj carries the clicked label's text. Both show overloads centre the popup horizontally at
 * the given y, and one also takes a sideways offset.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.popup;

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
 * 档案类型 选择
 */
public class SugerTypePopup extends BasePopup implements View.OnClickListener {

	private Handler handler;
	private View view;
	private TextView tvAll;
	private TextView tvMonning0;
	private TextView tvMonning1;
	private TextView tvMonning2;
	private TextView tvCenter1;
	private TextView tvCenter2;
	private TextView tvNight1;
	private TextView tvNIght2;
	
	public SugerTypePopup(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		// Both dimensions wrap the content, so the popup is only as wide as its widest label.
		this.setWidth(LayoutParams.WRAP_CONTENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        view = LayoutInflater.from(context).inflate(R.layout.suger_type_popup, null);
        this.initView();
        this.setContentView(view);  
        this.setFocusable(true);  
        this.setOutsideTouchable(false);  
        ColorDrawable dw = new ColorDrawable(0x00);  
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作  
        this.setBackgroundDrawable(dw);
        // Measuring with unspecified specs gives the content its natural size before update
        // applies the settings.
        view.measure(0, 0);
        this.update();
	}

	private void initView() {
		tvAll = (TextView) view.findViewById(R.id.car_all);
		tvMonning0 = (TextView) view.findViewById(R.id.car_suger_monning_0);
		tvMonning1 = (TextView) view.findViewById(R.id.car_suger_monning_1);
		tvMonning2 = (TextView) view.findViewById(R.id.car_suger_monning_2);
		tvCenter1 = (TextView) view.findViewById(R.id.car_suger_center_1);
		tvCenter2 = (TextView) view.findViewById(R.id.car_suger_center_2);
		tvNight1 = (TextView) view.findViewById(R.id.car_suger_night_1);
		tvNIght2 = (TextView) view.findViewById(R.id.car_suger_night_2);
		
		tvAll.setOnClickListener(this);
		tvMonning0.setOnClickListener(this);
		tvMonning1.setOnClickListener(this);
		tvMonning2.setOnClickListener(this);
		tvCenter1.setOnClickListener(this);
		tvCenter2.setOnClickListener(this);
		tvNight1.setOnClickListener(this);
		tvNIght2.setOnClickListener(this);
	}

	/**
	 * Only the eight views wired in initView call this, so every click hits a case; a view with no
	 * case would send what=0 with a null obj.
	 */
	@Override
	public void onClick(View v) {
		this.dismiss();
		Message message = new Message();
		switch (v.getId()) {
		// car_all gives -1, car_suger_monning_0 to _2 give 0 to 2, car_suger_center_1 and _2 give
		// 3 and 4, and car_suger_night_1 and _2 give 5 and 6; for example, car_suger_center_2
		// sends what=4.
		case R.id.car_all:
			message.what = -1;
			message.obj = tvAll.getText().toString();
			break;
		case R.id.car_suger_monning_0:
			message.what = 0;
			message.obj = tvMonning0.getText().toString();
			break;
		case R.id.car_suger_monning_1:
			message.what = 1;
			message.obj = tvMonning1.getText().toString();
			break;
		case R.id.car_suger_monning_2:
			message.what = 2;
			message.obj = tvMonning2.getText().toString();
			break;
		case R.id.car_suger_center_1:
			message.what = 3;
			message.obj = tvCenter1.getText().toString();
			break;
		case R.id.car_suger_center_2:
			message.what = 4;
			message.obj = tvCenter2.getText().toString();
			break;
		case R.id.car_suger_night_1:
			message.what = 5;
			message.obj = tvNight1.getText().toString();
			break;
		case R.id.car_suger_night_2:
			message.what = 6;
			message.obj = tvNIght2.getText().toString();
			break;
		}
		// Sent once after the switch, so each click produces exactly one message.
		handler.sendMessage(message);
	}

	/**
	 * Same as the three-argument form with x fixed at 0.
	 */
	public void show(View parent, int y) {
        this.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
	}
	
	/**
	 * x is added to the centred position, so x=50 moves the popup 50 pixels to the right of
	 * centre.
	 */
	public void show(View parent,int x, int y) {
        this.showAtLocation(parent, Gravity.TOP | Gravity.CENTER_HORIZONTAL, x, y);
	}
	
}
