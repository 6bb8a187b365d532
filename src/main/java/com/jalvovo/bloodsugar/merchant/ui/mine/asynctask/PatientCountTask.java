/*
 * Queries patient data through RPCService.queryDoctorToUser on a background thread, then sends the
 * resulting Message to the handler from onPostExecute.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

/**
 * 个人地址数据
 *
 */
public class PatientCountTask extends AsyncTask<String, Integer, Message> {
	private Handler handler;

	public PatientCountTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... params) {
		Message message = null;
		try {
			// Needs at least two execute arguments, passed in order; a ConnectException yields the
			// ErrorUtils connection-error Message.
			message = GuiceContainer.get(RPCService.class).queryDoctorToUser(params[0], params[1]);
		} catch (ConnectException e) {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	@Override
	protected void onPostExecute(Message msg) {
		super.onPostExecute(msg);
		handler.sendMessage(msg);
	}
}
