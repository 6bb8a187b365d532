/*
 * A patient action menu popup anchored at the top right. The constructor records the full screen
 * height and wires four clickable views. show sizes the popup to fill the screen below a given y
 * offset. onClick opens patient info, sugar history or an HTML analysis screen for userId, and
 * then dismisses the popup in every case.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.html.HtmlActivity;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientInfoActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.SugerHistoryActivity;

public class CarSugerPopup extends BasePopup implements OnClickListener {

	private View view;
	/**
	 * Full display height in pixels, read once in the constructor; show subtracts the offset from
	 * it.
	 */
	private int height;;
	private Activity activity;
	private String userId;

	/**
	 * context must be an Activity because it is cast to read display metrics; show replaces the
	 * 500 pixel height on every call.
	 */
	public CarSugerPopup(Context context, String userId) {
		super(context);
		this.userId = userId;
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(500);
		DisplayMetrics metric = new DisplayMetrics();
		activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int heightPixels = metric.heightPixels;
		height = heightPixels;

		view = LayoutInflater.from(context).inflate(R.layout.car_suger_popup,
				null);
		initView();
		setContent(view);
	}

	/**
	 * 初始化
	 */
	private void initView() {
		view.findViewById(R.id.tv_patient_info).setOnClickListener(this);
		// ll_bg has no case in onClick, so tapping it falls to default and only dismisses.
		view.findViewById(R.id.ll_bg).setOnClickListener(this);
		view.findViewById(R.id.tv_patient_suger_history)
				.setOnClickListener(this);
		view.findViewById(R.id.tv_patient_suger_analyse)
				.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_patient_info:
			Intent sugarIntent = new Intent(context, PatientInfoActivity.class);
			sugarIntent.putExtra("userId", userId);
			context.startActivity(sugarIntent);
			break;
		case R.id.tv_patient_suger_history:
			Intent historyIntent = new Intent(context, SugerHistoryActivity.class);
			historyIntent.putExtra("userId", userId);
			context.startActivity(historyIntent);
			break;
		case R.id.tv_patient_suger_analyse:
			// HtmlActivity receives type 1 along with userId as extras.
			Intent analyseIntent = new Intent(context, HtmlActivity.class);
			analyseIntent.putExtra("type", 1);
			analyseIntent.putExtra("userId", userId);
			context.startActivity(analyseIntent);
			break;
		default:
			break;
		}
		dismiss();
	}

	public void show(View v, int y) {
		// Example: a screen height of 1920 and y of 200 give a popup 1718 pixels high placed 202
		// pixels from the top, so the 2 pixel gap is kept in both the size and the offset.
		setHeight(height - 2 - y);
		showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 0, 2 + y);
	}
}
