/*
 * Full-width popup menu with three shortcuts: patient messages, follow-up and urine analysis. Each
 * one opens its own activity. The constructor reads the screen height from the hosting Activity's
 * display metrics and inflates the layout. show then sizes the popup to fill the screen below a
 * given y offset and anchors it at the top-right corner. Every click the popup handles ends in
 * dismiss.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;
import com.jalvovo.bloodsugar.merchant.ui.managerment.PatientManagerFulpsActivity;
import com.jalvovo.bloodsugar.merchant.ui.managerment.PatientManagerMessagesActivity;
import com.jalvovo.bloodsugar.merchant.ui.urine.activity.UrineMainActivity;

/**
 * 患者管理详情弹窗
 */
public class PatientManagerPopup extends BasePopup implements View.OnClickListener{
	private View view;
	/**
	 * Full display height in pixels, read once in the constructor; show subtracts the offset from
	 * it to get the popup height.
	 */
	private int height;
	private Activity activity;
	public PatientManagerPopup(Context context) {
		super(context);
		setWidth(LayoutParams.MATCH_PARENT);
		// Initial height only; show replaces it with the space left below the offset.
		setHeight(500);
		DisplayMetrics metric = new DisplayMetrics();
		// The context must be an Activity: the cast fails otherwise, and its window manager is
		// what supplies the display metrics.
		activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
		view = LayoutInflater.from(context).inflate(R.layout.patient_manager_popup, null);
		initView();
		
		setContent(view);
	}
	
	private void initView(){
		view.findViewById(R.id.tv_patient_manager_messages).setOnClickListener(this); //患者留言
		view.findViewById(R.id.tv_patient_manager_flup).setOnClickListener(this);  //血糖随访
		// The background area has no case in onClick, so tapping it only reaches dismiss and
		// closes the popup.
		view.findViewById(R.id.ll_bg).setOnClickListener(this);  
		view.findViewById(R.id.tv_patient_manager_uran_analyse).setOnClickListener(this); //尿常规
	}
	@Override
	public void onClick(View v) {
		// context is the field inherited from BasePopup; each matching case launches its activity,
		// and control then falls to dismiss.
		switch (v.getId()) {
		case R.id.tv_patient_manager_messages:
			context.startActivity(new Intent(context,PatientManagerMessagesActivity.class));
			break;
		case R.id.tv_patient_manager_flup:
			context.startActivity(new Intent(context,PatientManagerFulpsActivity.class));
			break;
		case R.id.tv_patient_manager_uran_analyse:
			context.startActivity(new Intent(context,UrineMainActivity.class));
			break;
		}
		dismiss();
	}
	
	public void show(View parent,int top){
		
		// The 2-pixel shift leaves a gap under the anchor; for top 100 on a 1920-pixel-tall screen
		// the popup is placed at y 102 with height 1818.
		top += 2;
		
		setHeight(height - top);
		
		showAtLocation(parent, Gravity.RIGHT|Gravity.TOP, 0, top);
		
	}
	
}
