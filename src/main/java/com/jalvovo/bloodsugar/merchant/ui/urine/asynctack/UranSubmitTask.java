/*
 * Sends an update for a urine analysis through updateUrineAlysisById with five string arguments on
 * a background thread. The reply Message is then forwarded to the caller's Handler.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.asynctack;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class UranSubmitTask extends AsyncTask<String, Integer, Message> {


	/**
	 * There is no default here, so the Handler passed to the constructor is the only one
	 * onPostExecute can use.
	 */
	private Handler handler;

	public UranSubmitTask(Handler handler) {
		super();
		this.handler = handler;
	}
	
	
	@Override
	protected Message doInBackground(String... params) {
		Message message;
		try {
			// params needs at least five strings, passed in order to updateUrineAlysisById.
			message = GuiceContainer.get(RPCService.class).updateUrineAlysisById(params[0], params[1], params[2],params[3],params[4]);
		} catch (ConnectException e) {
			// A connection failure turns into ErrorUtils' error Message rather than an exception.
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
