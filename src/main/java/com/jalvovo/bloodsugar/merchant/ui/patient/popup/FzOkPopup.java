/*
 * A full-screen, non-focusable popup from the fz_ok_popup layout, shown at the bottom center. Each
 * show builds and starts a new PatientTime with 4000L, 1000L, the time label and this popup before
 * displaying it.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.R;
import com.jalvovo.bloodsugar.merchant.ui.main.popup.BasePopup;
import com.jalvovo.bloodsugar.merchant.ui.patient.view.PatientTime;

public class FzOkPopup extends BasePopup {

	private TextView tvTime;
	private PatientTime patientTime;
	

	public FzOkPopup(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.fz_ok_popup,
				null);
		tvTime = (TextView) view.findViewById(R.id.time);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setContent(view);
		setFocusable(false);
	}

	public void show(View v) {
		// A fresh PatientTime is built on every show, so an earlier one is not reused.
		patientTime = new PatientTime(4000L, 1000L, tvTime, this);
		patientTime.start();
		showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
