/*
 * Lets the user pick one of three disease-degree options for a named patient and reports the pick
 * to the caller's Handler. show fills in the name and current degree labels, then places the popup
 * at the left edge at the given y. A pick dismisses the popup and sends a message whose what is 1,
 * 2 or 3 and whose obj is that option's label text, while a click on ll_bg only dismisses.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;

/**
 * 病人 信息 历史病症popup
 */
public class PatientDiseasePopup extends BasePopup implements View.OnClickListener{

	private Handler handler;
	private View view;
	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private LinearLayout llParent;
	private TextView tvName;
	private TextView tvGegree;
	public PatientDiseasePopup(Context context, Handler handler) {
		super(context);
		this.handler = handler;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		view = LayoutInflater.from(context).inflate(R.layout.patient_disease_popup, null);
		initView();
		this.setContentView(view);  
        this.setFocusable(true);  
        this.setOutsideTouchable(false);  
        ColorDrawable dw = new ColorDrawable(0x00);  
        // 点back键和其他地方使其消失,设置了这个才能触发OnDismisslistener ，设置其他控件变化等操作  
        this.setBackgroundDrawable(dw);
        // Measuring with 0, 0 (unspecified specs) lets the content report its natural size before
        // update applies the popup settings.
        view.measure(0, 0);
        this.update();
	}

	private void initView() {
		tv1 = (TextView) view.findViewById(R.id.trends_disease_gegree_1);
		tv2 = (TextView) view.findViewById(R.id.trends_disease_gegree_2);
		tv3 = (TextView) view.findViewById(R.id.trends_disease_gegree_3);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		tv3.setOnClickListener(this);
		
		view.findViewById(R.id.ll_bg).setOnClickListener(this);
		// ll_parent gets a listener but has no case in onClick, so a click on it neither dismisses
		// nor sends a message.
		view.findViewById(R.id.ll_parent).setOnClickListener(this);
		tvName = (TextView) view.findViewById(R.id.tv_name);
		tvGegree = (TextView) view.findViewById(R.id.tv_disease_gegree);
		llParent = (LinearLayout) view.findViewById(R.id.ll_parent);
	}

	@Override
	public void onClick(View v) {
		Message message = new Message();
		switch (v.getId()) {
		case R.id.ll_bg:
			dismiss();
			break;
		// dismiss runs first; the message is queued on the handler rather than handled inline.
		case R.id.trends_disease_gegree_1:
			dismiss();
			message.what = 1;
			message.obj = tv1.getText().toString();
			handler.sendMessage(message);
			break;
		case R.id.trends_disease_gegree_2:
			dismiss();
			message.what = 2;
			message.obj = tv2.getText().toString();
			handler.sendMessage(message);
			break;
		case R.id.trends_disease_gegree_3:
			dismiss();
			message.what = 3;
			message.obj = tv3.getText().toString();
			handler.sendMessage(message);
			break;
		}
	}

	/**
	 * The labels are set on every call, so a reused instance always shows the latest name and
	 * degree.
	 */
	public void show(View parent, int y, String name, String degree) {
		tvName.setText(name);
		tvGegree.setText(degree);
		this.showAtLocation(parent, Gravity.LEFT | Gravity.TOP, 0, y);
	}

}
