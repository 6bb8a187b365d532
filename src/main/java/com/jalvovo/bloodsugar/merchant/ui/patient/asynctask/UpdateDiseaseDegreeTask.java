/*
 * Sends a user's disease degree update through RPCService off the UI thread and passes the
 * returned Message to the Handler. A ConnectException becomes ErrorUtils.errorConnection().
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class UpdateDiseaseDegreeTask extends AsyncTask<String, Integer, Message> {
	private Handler handler;

	public UpdateDiseaseDegreeTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... params) {
		// params[0] is the user id and params[1] the degree; fewer than two arguments makes
		// indexing throw.
		String userId=params[0];
		String degree = params[1];
		Message message = null;
		try {
			message = GuiceContainer.get(RPCService.class).updateDiseaseDegree(userId, degree);
		} catch (ConnectException localConnectException) {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	@Override
	protected void onPostExecute(Message o) {
		super.onPostExecute(o);
		// Runs on the UI thread after the update call, and queues the outcome on the Handler.
		handler.sendMessage(o);
	}
}
