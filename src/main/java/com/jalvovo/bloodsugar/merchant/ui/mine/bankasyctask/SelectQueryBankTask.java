/*
 * Calls LoginService.selectBank with args[0] off the main thread and delivers the resulting
 * Message to the handler supplied in the constructor. A ConnectException yields the ErrorUtils
 * connection error Message instead.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.bankasyctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

/**
 * 查询银行卡信息
 */
public class SelectQueryBankTask extends AsyncTask<String, Integer, Message> {

	private Handler handler;
	
	public SelectQueryBankTask(Handler handler){
		this.handler = handler;
	}
	
	@Override
	protected Message doInBackground(String... args) {
		Message message = null;
		try {
			message = GuiceContainer.get(LoginService.class).selectBank(args[0]);
		} catch (ConnectException e) {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}
	@Override
	protected void onPostExecute(Message o) {
		super.onPostExecute(o);
		// Delivery happens on the main thread after doInBackground returns.
		handler.sendMessage(o);
	}
}
