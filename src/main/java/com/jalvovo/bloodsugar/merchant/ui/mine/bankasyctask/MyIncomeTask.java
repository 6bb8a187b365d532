/*
 * Runs LoginService.selectProfit in the background with five string arguments and sends the
 * returned Message to the given handler. MyIncomeActivity passes its loadHandler, which expects
 * what == 1 with a ProfitSumDto on success.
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
 * 我的收益  查询
 */
public class MyIncomeTask extends AsyncTask<String, Integer, Message> {

	private Handler handler;
	
	public MyIncomeTask(Handler handler){
		this.handler = handler;
	}
	
	@Override
	protected Message doInBackground(String... args) {
		Message message = null;
		try {
			// The arguments arrive in the order month key, start, end, page, page size, as built
			// in MyIncomeActivity.load.
			message = GuiceContainer.get(LoginService.class).selectProfit(args[0],args[1],args[2],args[3],args[4]);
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
