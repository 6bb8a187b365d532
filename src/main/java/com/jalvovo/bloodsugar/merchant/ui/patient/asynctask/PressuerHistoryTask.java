/*
 * Runs a seven-argument pressure list query through RPCService off the UI thread and hands the
 * resulting Message to the Handler. A ConnectException is replaced by
 * ErrorUtils.errorConnection(), so the Handler still gets a Message.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class PressuerHistoryTask extends AsyncTask<String, Integer, Message> {
	private Handler handler;

	public PressuerHistoryTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... params) {
		Message message = null;

		try {
			// Callers must pass at least seven strings, in the order selectListPressuer takes
			// them, or indexing throws.
			message = GuiceContainer.get(RPCService.class).selectListPressuer(params[0], params[1], params[2], params[3],
					params[4], params[5], params[6]);
		} catch (ConnectException localConnectException) {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	@Override
	protected void onPostExecute(Message o) {
		super.onPostExecute(o);
		// onPostExecute runs on the UI thread once doInBackground returns, and queues the Message
		// on the Handler.
		handler.sendMessage(o);
	}
}
