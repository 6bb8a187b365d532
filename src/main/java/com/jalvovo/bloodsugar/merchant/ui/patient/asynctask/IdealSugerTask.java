/*
 * Queries RPCService.selectIdeal for one string argument off the UI thread. It passes the Message
 * returned, or the connection-error Message on ConnectException, to the caller's Handler.
 */
package com.jalvovo.bloodsugar.merchant.ui.patient.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;

public class IdealSugerTask extends AsyncTask<String, Integer, Message> {

    private Handler handler;

    public IdealSugerTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Message doInBackground(String... params) {
        Message message;
        try {
            // Only params[0] is read; extra arguments are ignored, and a call with no arguments
            // throws ArrayIndexOutOfBoundsException.
            message = GuiceContainer.get(RPCService.class).selectIdeal(params[0]);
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
