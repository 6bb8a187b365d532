/*
 * Runs RPCService.becomedueRechargeUser on a background thread, passing the first string argument,
 * and sends the resulting Message to the caller's Handler on the UI thread. A ConnectException is
 * replaced by ErrorUtils' connection-error Message, so the handler is still called in that case.
 */
package com.jalvovo.bloodsugar.merchant.ui.consult.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class BecomedueRechargeUserTask extends AsyncTask<String,Integer,Message> {

	private Handler handler;

	public BecomedueRechargeUserTask(Handler handler){
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... strings) {

		Message msg;
		try{
			msg = GuiceContainer.get(RPCService.class).becomedueRechargeUser(strings[0]);
		} catch (ConnectException e){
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
