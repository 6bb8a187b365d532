/*
 * Calls LoginService.getMsgCode in the background and forwards the returned Message to the stored
 * Handler.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class SendCodeTask extends AsyncTask<String, Integer, Message> {

	private Handler handler;
	
	public SendCodeTask(Handler handler) {
		this.handler = handler;
	}
	@Override
	protected Message doInBackground(String... params) {
		Message msg ;
		try {
			// execute must receive at least three strings, in getMsgCode's parameter order; fewer
			// makes params[2] throw ArrayIndexOutOfBoundsException.
			msg = GuiceContainer.get(LoginService.class).getMsgCode(params[0],params[1],params[2]);
		}catch (ConnectException e){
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
