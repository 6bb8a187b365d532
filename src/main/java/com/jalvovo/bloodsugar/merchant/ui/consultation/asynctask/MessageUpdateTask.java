/*
 * Updates a message's read status in the background. The first parameter goes to
 * RPCService.updateMessage, and a connection failure becomes the Message from
 * ErrorUtils.errorConnection. onPostExecute passes the result to the caller's handler.
 */
package com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

/**
 * 
 * 更新讯息列表阅读状态
 *
 */
public class MessageUpdateTask extends AsyncTask<String, Integer, Message>{
	
	private Handler handler;
	
	public MessageUpdateTask(Handler handler){
		this.handler = handler;
	}
	@Override
	protected Message doInBackground(String... params) {
		Message result;
		try {
			// Only params[0] is read; any further parameters are ignored.
			result = GuiceContainer.get(RPCService.class)
					.updateMessage(params[0]);
		} catch (ConnectException e) {
			result = ErrorUtils.errorConnection();
		}
		return result;
	}
	@Override
	protected void onPostExecute(Message result) {
		super.onPostExecute(result);
		handler.sendMessage(result);
	}
}
