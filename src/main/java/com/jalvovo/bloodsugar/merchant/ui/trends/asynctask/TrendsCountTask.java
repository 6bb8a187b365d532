/*
 * Fetches home-page data off the main thread through RPCService, using the first string parameter.
 * It then hands the resulting Message to the given Handler on the main thread.
 */
package com.jalvovo.bloodsugar.merchant.ui.trends.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class TrendsCountTask extends AsyncTask<String, Integer, Message> {

	private Handler handler;

	public TrendsCountTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... params) {
		Message msg;
		try {
			msg = GuiceContainer.get(RPCService.class).homePageWebService(
					params[0]);
		} catch (ConnectException e) {
			msg = ErrorUtils.errorConnection();
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message msg) {
		super.onPostExecute(msg);
		handler.sendMessage(msg);
	}
}
