/*
 * Fetches mass-message history on a worker thread by passing two strings to
 * RPCService.massHistory. The result, or a connection-error Message on ConnectException, is sent
 * to the constructor's handler on the UI thread.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class MessageAllHistoryTask extends AsyncTask<String, Integer, Message> {

    private Handler handler;

    public MessageAllHistoryTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Message doInBackground(String... params) {
        Message message;
        try {
            // At least two strings are required, in the order the RPC takes them.
            message = GuiceContainer.get(RPCService.class).massHistory(params[0], params[1]);
        } catch (ConnectException e) {
            message = ErrorUtils.errorConnection();
        }
        return message;
    }

    @Override
    protected void onPostExecute(Message message) {
        super.onPostExecute(message);
        handler.sendMessage(message);
    }
}
