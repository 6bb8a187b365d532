/*
 * Unlike its sibling tasks, this one takes UploadImage objects rather than strings. Only the first
 * object is passed to ConsultService.uploadVoice, on a background thread. The resulting Message,
 * or ErrorUtils' connection-error Message after a ConnectException, goes to the Handler from the
 * constructor.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.ConsultService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.UploadImage;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class UploadVoiceBandTask extends AsyncTask<UploadImage, Integer, Message> {


	private Handler handler;

	public UploadVoiceBandTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(UploadImage... params) {
		Message msg;
		try {
			msg = GuiceContainer.get(ConsultService.class).uploadVoice(
					params[0]);
		} catch (ConnectException e) {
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
