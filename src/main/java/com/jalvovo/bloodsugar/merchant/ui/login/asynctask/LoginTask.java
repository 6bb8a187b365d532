/*
 * Runs the login call off the main thread and hands its result back as a Message. doInBackground
 * calls LoginService with the first parameter and turns a ConnectException into the message from
 * ErrorUtils.errorConnection. onPostExecute passes that Message to the handler given at
 * construction, on the main thread.
 */
package com.jalvovo.bloodsugar.merchant.ui.login.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.RegisterDto;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

/**
 * 登录
 * 
 */
public class LoginTask extends AsyncTask<RegisterDto, Integer, Message> {
	private Handler handler;

	public LoginTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(RegisterDto... params) {
		Message message = null;
		try {
			// Only the first parameter is sent; any further ones are ignored.
			message = GuiceContainer.get(LoginService.class).Login(params[0]);
		} catch (ConnectException e) {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	@Override
	protected void onPostExecute(Message o) {
		super.onPostExecute(o);
		handler.sendMessage(o);
	}

}
