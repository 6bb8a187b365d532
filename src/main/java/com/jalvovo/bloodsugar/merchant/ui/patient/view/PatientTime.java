/*
 * Counts down for the caller, writing the remaining whole seconds into a TextView on each tick and
 * dismissing the given FzOkPopup when time runs out; start must be called before anything happens.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.view;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.jalvovo.bloodsugar.merchant.ui.patient.popup.FzOkPopup;

/**
 * 倒计时显示剩余秒数，结束时关闭弹窗
 */
public class PatientTime extends CountDownTimer{

	private TextView view;
	private FzOkPopup fzOkPopup;
	
	public PatientTime(long millisInFuture, long countDownInterval, TextView view, FzOkPopup fzOkPopup) {
		super(millisInFuture, countDownInterval);
		this.view = view;
		this.fzOkPopup = fzOkPopup;
	}

	@Override
	public void onFinish() {
		// Any exception from dismiss is ignored.
		try {
			fzOkPopup.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		try {
			// Integer division truncates, so 4999 ms left shows "4".
			view.setText(String.valueOf(millisUntilFinished / 1000));
		} catch (Exception e) {
		}
	}

}
