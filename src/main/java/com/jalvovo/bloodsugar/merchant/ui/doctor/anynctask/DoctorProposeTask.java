/*
 * Fetches a doctor list through LoginService.onMyDoctorList in the background and delivers the
 * result Message to the Handler; a ConnectException is replaced by the ErrorUtils connection
 * error.
 */
package com.jalvovo.bloodsugar.merchant.ui.doctor.anynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class DoctorProposeTask extends AsyncTask<String, Integer, Message> {
	private Handler handler;

	public DoctorProposeTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... params) {
		try {
			return GuiceContainer.get(LoginService.class).onMyDoctorList(
					params[0],params[1],params[2]);
		} catch (ConnectException e) {
			return ErrorUtils.errorConnection();
		}
	}

	@Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		handler.sendMessage(result);
	}
}
