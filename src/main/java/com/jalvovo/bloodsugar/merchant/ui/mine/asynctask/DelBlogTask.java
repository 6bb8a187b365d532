/*
 * Deletes a blog by the serial code passed as the first execute argument, calling
 * LoginService.deleteBlogger off the UI thread, then posts the resulting Message to the handler
 * from onPostExecute.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

/**
 * 删除医生博客
 *
 */
public class DelBlogTask extends AsyncTask<String, Integer, Message> {
	private Handler handler;

	public DelBlogTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(String... serialCodes) {
		Message message = null;
		try {
			// Only ConnectException is turned into a Message here; other exceptions are not
			// caught.
			message = GuiceContainer.get(LoginService.class).deleteBlogger(serialCodes[0]);
		} catch (ConnectException e) {
			message = ErrorUtils.errorConnection();
		}
		return message;
	}

	@Override
	protected void onPostExecute(Message msg) {
		super.onPostExecute(msg);
		handler.sendMessage(msg);
	}
}
