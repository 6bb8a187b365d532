/*
 * Loads a user profile by user id through RPCService on a background thread and sends the Message
 * to the Handler. A ConnectException becomes ErrorUtils.errorConnection().
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class SelectDoctUserprofileTask extends AsyncTask<String, Integer, Message> {
	private Handler handler;

	public SelectDoctUserprofileTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... userId) {
		Message message = null;

		try {
			// Only the first argument is read, and at least one must be passed; any extra
			// arguments are ignored.
			message = GuiceContainer.get(RPCService.class).selectDoctUserprofile(userId[0]);
		} catch (ConnectException localConnectException) {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	@Override
	protected void onPostExecute(Message o) {
		super.onPostExecute(o);
		// Runs on the UI thread after the background call, and queues the result, success or
		// connection error, on the Handler.
		handler.sendMessage(o);
	}
}
