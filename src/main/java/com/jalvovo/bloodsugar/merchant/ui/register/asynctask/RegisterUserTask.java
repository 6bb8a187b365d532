/*
 * Submits a RegisterDto through LoginService.onRegisterUser on a background thread. The Message it
 * returns, or a connection-error Message, is delivered to the Handler passed in.
 */
package com.jalvovo.bloodsugar.merchant.ui.register.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class RegisterUserTask extends AsyncTask<RegisterDto, Integer, Message>{
	private Handler handler ;
	
	public RegisterUserTask(Handler handler) {
		this.handler = handler;
	}
	
	@Override
	protected Message doInBackground(RegisterDto... params) {
		Message msg;
		try {
			msg = GuiceContainer.get(LoginService.class).onRegisterUser(params[0]);
		}catch (ConnectException e){
			// A ConnectException is mapped to the shared connection-error Message so the Handler
			// is still called.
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
