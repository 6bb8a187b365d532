/*
 * Shows a full-width menu of patient actions below a given y position, where each entry opens a
 * patient screen for the stored user id and one entry instead signals the caller's Handler. The
 * constructor reads the screen height once so that show can stretch the popup down to the bottom
 * of the display. Every click, matched or not, ends in dismiss, so the menu closes after any
 * choice.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.doctor.DoctorProposeActivity;
import com.jalvovo.bloodsugar.merchant.ui.html.HtmlActivity;
import com.jalvovo.bloodsugar.merchant.ui.html.estimate.EstimateListActivity;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientFulpsHistoryActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientInfoActivity;
import com.jalvovo.bloodsugar.merchant.ui.patient.PatientNormalActivity;

public class PatientDetailPopup extends BasePopup implements View.OnClickListener{

	private View view;
	private Handler handler;
	private String userId;
	/**
	 * Screen height in pixels, read in the constructor and used by show to fill the space below
	 * the anchor.
	 */
	private int height;
	private Activity activity;
	public PatientDetailPopup(Context context, String userId, Handler handler) {
		super(context);
		this.handler = handler;
		this.userId = userId;
		
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);  
        // Placeholder height; show replaces it before the popup appears.
        setHeight(500);  
         
        DisplayMetrics metric = new DisplayMetrics(); 
        // The context must be an Activity or this cast throws ClassCastException; the activity is
        // needed to read the display metrics.
        activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
        height = metric.heightPixels;
        
		view = LayoutInflater.from(context).inflate(R.layout.patient_detail_popup, null);
		initView();
		this.setContent(view);
	}

	private void initView() {
		view.findViewById(R.id.tv_patient_info).setOnClickListener(this);
		view.findViewById(R.id.tv_patient_normal).setOnClickListener(this);
		// ll_bg has no case in onClick, so a click on it only reaches the dismiss at the end.
		view.findViewById(R.id.ll_bg).setOnClickListener(this);
		view.findViewById(R.id.tv_patient_flup).setOnClickListener(this);
		view.findViewById(R.id.tv_patient_suger_analyse).setOnClickListener(this);
		view.findViewById(R.id.tv_patient_pressure_analyse).setOnClickListener(this);
		view.findViewById(R.id.tv_patient_evaluation_test).setOnClickListener(this);
		view.findViewById(R.id.tv_patient_health_report).setOnClickListener(this);
		view.findViewById(R.id.tv_patient_doctor_advice).setOnClickListener(this);
		view.findViewById(R.id.tv_fz).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tv_patient_info:
			intent = new Intent(context, PatientInfoActivity.class);
			intent.putExtra("userId", userId);
			context.startActivity(intent);
			break;
		// The three HtmlActivity entries differ only in the "type" extra: 1 from
		// tv_patient_suger_analyse, 2 from tv_patient_pressure_analyse and 4 from
		// tv_patient_health_report.
		case R.id.tv_patient_suger_analyse:
			intent = new Intent(context, HtmlActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("type", 1);
			context.startActivity(intent);
			break;
		case R.id.tv_patient_normal:
			intent = new Intent(context, PatientNormalActivity.class);
			intent.putExtra("userId", userId);
			context.startActivity(intent);
			break;
		case R.id.tv_patient_flup:
			intent = new Intent(context, PatientFulpsHistoryActivity.class);
			intent.putExtra("userId", userId);
			context.startActivity(intent);
			break;
		case R.id.tv_patient_pressure_analyse:
			intent = new Intent(context, HtmlActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("type", 2);
			context.startActivity(intent);
			break;
		case R.id.tv_patient_evaluation_test:
			intent = new Intent(context, EstimateListActivity.class);
			intent.putExtra("userId", userId);
			context.startActivity(intent);
			break;
		case R.id.tv_patient_health_report:
			intent = new Intent(context, HtmlActivity.class);
			intent.putExtra("userId", userId);
			intent.putExtra("type", 4);
			context.startActivity(intent);
			break;
		case R.id.tv_patient_doctor_advice:
			intent = new Intent(context, DoctorProposeActivity.class);
			intent.putExtra("userId", userId);
			context.startActivity(intent);
			break;
		case R.id.tv_fz:
			// Sends what=0 with no payload and starts no activity; the caller's handler decides
			// what this entry does.
			handler.sendEmptyMessage(0);
			break;
		}
		// Runs after every branch, including clicks that match no case.
		this.dismiss();
	}

	/**
	 * Sizes the popup to run from two pixels below y to the bottom of the screen and pins it
	 * top-right; for example, with a 1920-pixel screen and y=200 the height becomes 1718 and the
	 * top edge sits at 202.
	 */
	public void show(View parent, int y) {
		this.setHeight(height - y - 2);
		this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, y + 2);
	}
}
