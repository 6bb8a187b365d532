/*
 * Queries consultation cards of one type in the background by passing the two string parameters to
 * ConsultService.getqueryDoctCardByType. A connection failure becomes the Message from
 * ErrorUtils.errorConnection, and the result reaches the caller's handler on the UI thread.
 */
package com.jalvovo.bloodsugar.merchant.ui.consultation.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.ConsultService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

/**
 * 消息中心，询问类型查询
 *
 */
public class GetQueryDoctCardByType extends AsyncTask<String, Integer, Message>{
	
	private Handler handler;
	public GetQueryDoctCardByType(Handler handler){
		this.handler = handler;
	}
	/*
	 *用户ID，用来查询医生详情
	 * 和讯息状态 1，在咨询，2复诊
	 */
	@Override
	protected Message doInBackground(String... params) {
		Message result;
		try {
			// Both parameters must be supplied to execute, or indexing them fails.
			result = GuiceContainer.get(ConsultService.class).getqueryDoctCardByType(params[0],params[1]);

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
