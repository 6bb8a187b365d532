/*
 * Checks a message code through LoginService on a background thread and hands the resulting
 * Message to the Handler given at construction. Only the first CheckMsgCodeDto passed to execute
 * is used.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.CheckMsgCodeDto;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class CheckCodeTask extends AsyncTask<CheckMsgCodeDto, Integer, Message>{
	
	private Handler handler;
	
	public CheckCodeTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(CheckMsgCodeDto... params) {
		Message msg ;
		try {
			msg = GuiceContainer.get(LoginService.class).getCheckMsgCode(params[0]);
		}catch (ConnectException e){
			// A failed connection becomes the ErrorUtils connection-error Message, so the Handler
			// still receives a reply instead of the task ending without one.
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
