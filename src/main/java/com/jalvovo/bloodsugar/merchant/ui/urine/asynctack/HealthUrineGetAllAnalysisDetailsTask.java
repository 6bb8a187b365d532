/*
 * Runs the queryUrineRecordTime RPC on a background thread with five string arguments. The
 * resulting Message is then posted to the Handler passed in by the caller.
 */
package com.jalvovo.bloodsugar.merchant.ui.urine.asynctack;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class HealthUrineGetAllAnalysisDetailsTask extends AsyncTask<String, Integer, Message> {

	private Handler handler = new Handler();

	public HealthUrineGetAllAnalysisDetailsTask(Handler handler) {
		super();
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... params) {
		Message msg;
		try {
			// params needs at least five entries, in the order queryUrineRecordTime takes them.
			// With fewer entries, params[4] throws ArrayIndexOutOfBoundsException.
			msg = GuiceContainer.get(RPCService.class).queryUrineRecordTime(
					params[0], params[1], params[2], params[3], params[4]);
		} catch (ConnectException e) {
			// A ConnectException becomes ErrorUtils' connection-error Message, so the handler
			// still gets a reply. No other exception is caught.
			msg = ErrorUtils.errorConnection();
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		handler.sendMessage(result);
	}
}
