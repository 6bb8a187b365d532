/*
 * Looks up one urine record by its integer id through queryUrineRecordById on a background thread.
 * The Message that comes back is sent to the Handler given at construction.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.asynctack;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class HealthUrineGetRecordByIdTask extends AsyncTask<Integer, Integer, Message> {

	/**
	 * This default is replaced in the constructor by the caller's Handler.
	 */
	private Handler handler = new Handler();

	public HealthUrineGetRecordByIdTask(Handler handler) {
		super();
		this.handler = handler;
	}
	@Override
	protected Message doInBackground(Integer... params) {
		Message message;
		try {
			// Only params[0] is read, so at least one id must be supplied to execute.
			message = GuiceContainer.get(RPCService.class).queryUrineRecordById(params[0]);
		} catch (ConnectException e) {
			// If the connection fails, the handler gets ErrorUtils' connection-error Message.
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	@Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		handler.sendMessage(result);
	}
}
