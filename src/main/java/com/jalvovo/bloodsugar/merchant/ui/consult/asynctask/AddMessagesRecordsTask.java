/*
 * Sends one chat message to ConsultService off the UI thread and passes the service's Message to
 * the caller's handler on the UI thread.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.ConsultService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

/*
 * 发送聊天消息
 */
public class AddMessagesRecordsTask extends AsyncTask<String, Integer, Message> {

	private Handler handler;

	public AddMessagesRecordsTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... p) {
		Message msg;
		try {
			// The ten parameters are passed by position, so the caller's array order must match
			// addMessagesRecords. A ConnectException becomes the standard connection-error message
			// instead.
			msg = GuiceContainer.get(ConsultService.class).addMessagesRecords(
					p[0], p[1], p[2], p[3], p[4], p[5], p[6], p[7], p[8], p[9]);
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
