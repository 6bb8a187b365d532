/*
 * A top-right filter menu that lists record categories. Each tap maps the tapped view to a numeric
 * type and a display string. These are posted through the handler as a Message whose what is the
 * type and whose obj is the string, and then the popup dismisses. type and str start as 0 and the
 * all label, and show sizes the popup to fill the screen below a y offset.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;

public class NormalTypePopup extends BasePopup implements OnClickListener {

	private Handler handler;
	private View view;
	/**
	 * Full display height in pixels, taken from the constructor's DisplayMetrics.
	 */
	private int height;;
	private String str;
	/**
	 * The last chosen category code, kept between taps.
	 */
	private int type;

	/**
	 * context must be an Activity for the metrics cast; show replaces the 500 pixel height.
	 */
	public NormalTypePopup(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(500);
		DisplayMetrics metric = new DisplayMetrics();
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int heightPixels = metric.heightPixels;
		height = heightPixels;

		view = LayoutInflater.from(context).inflate(R.layout.normal_type_popup,
				null);
		initView();
		setContent(view);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		view.findViewById(R.id.tv_suger).setOnClickListener(this);
		view.findViewById(R.id.tv_pressure).setOnClickListener(this);
		view.findViewById(R.id.tv_drug).setOnClickListener(this);
		view.findViewById(R.id.tv_food).setOnClickListener(this);
		view.findViewById(R.id.tv_sport).setOnClickListener(this);
		view.findViewById(R.id.tv_mood).setOnClickListener(this);
		view.findViewById(R.id.tv_sleep).setOnClickListener(this);
		view.findViewById(R.id.tv_weight).setOnClickListener(this);
		view.findViewById(R.id.tv_all).setOnClickListener(this);
		view.findViewById(R.id.tv_other).setOnClickListener(this);
		view.findViewById(R.id.tv_niao_jian).setOnClickListener(this);
		view.findViewById(R.id.tv_hemoglobin).setOnClickListener(this);
		type = 0;
		str = context.getString(R.string.normal_fragment_all);
	}

	@Override
	public void onClick(View v) {
		// Codes: all 0, suger 1, pressure 2, food 3, sport 4, sleep 5, weight 6, mood 7, drug 8,
		// other 9, niao_jian 10, hemoglobin 11.
		switch (v.getId()) {
		case R.id.tv_all:
			type = 0;
			str = context.getString(R.string.normal_fragment_all);
			break;
		case R.id.tv_niao_jian:
			type = 10;
			str = context.getString(R.string.normal_fragment_niao_jian);
			break;
		case R.id.tv_suger:
			type = 1;
			str = context.getString(R.string.normal_fragment_suger);
			break;
		case R.id.tv_pressure:
			type = 2;
			str = context.getString(R.string.normal_fragment_pressure);
			break;
		case R.id.tv_sport:
			type = 4;
			str = context.getString(R.string.normal_fragment_sport);
			break;
		case R.id.tv_food:
			type = 3;
			str = context.getString(R.string.normal_fragment_food);
			break;
		case R.id.tv_drug:
			type = 8;
			str = context.getString(R.string.normal_fragment_drug);
			break;
		case R.id.tv_weight:
			type = 6;
			str = context.getString(R.string.normal_fragment_weight);
			break;
		case R.id.tv_sleep:
			type = 5;
			str = context.getString(R.string.normal_fragment_sleep);
			break;
		case R.id.tv_mood:
			type = 7;
			str = context.getString(R.string.normal_fragment_mood);
			break;
		case R.id.tv_hemoglobin:
			type = 11;
			str = context.getString(R.string.hemoglobin_title);
			break;
		case R.id.tv_other:
			type = 9;
			str = context.getString(R.string.normal_fragment_other);
			break;
		// An unlisted id leaves type and str at their last values, which are still sent below.
		default:
			break;
		}
		// The receiving handler reads what as the category and obj as the label. For example,
		// tapping tv_drug sends what 8 with the drug string.
		handler.obtainMessage(type, str).sendToTarget();
		dismiss();
	}

	public void show(View v, int y) {
		// Example: a screen height of 1920 and y of 300 give a 1620 pixel popup placed 300 pixels
		// from the top; unlike CarSugerPopup, no 2 pixel gap is added.
		setHeight(height - y);
		showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, y);
	}
}
