/*
 * Sends one BlogDto to the server through LoginService.onSendBlog on a background thread and hands
 * the resulting Message to the given Handler from onPostExecute on the UI thread.
 */
package com.jalvovo.bloodsugar.merchant.ui.mine.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.LoginService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.BlogDto;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

/**
 * 写博客
 *
 */
public class BlogWriteTask extends AsyncTask<BlogDto, Integer, Message> {
	private Handler handler;

	public BlogWriteTask(Handler handler) {
		this.handler = handler;
	}

	@Override
	protected Message doInBackground(BlogDto... obj) {
		Message message = null;
		try {
			// Only the first BlogDto is sent, so execute needs at least one; a ConnectException
			// becomes the connection-error Message from ErrorUtils.
			message = GuiceContainer.get(LoginService.class).onSendBlog(obj[0]);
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
