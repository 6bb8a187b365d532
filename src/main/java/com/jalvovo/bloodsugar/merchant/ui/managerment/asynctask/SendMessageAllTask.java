/*
 * Sends one message text to many recipients on a worker thread through RPCService.sendingMessage,
 * then posts the result Message to the handler. The caller passes the text first and then a map
 * whose keys are recipient ids.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.MessageAllDto;
import com.jalvovo.bloodsugar.merchant.rpc.dto.PatientManagerParent;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SendMessageAllTask extends AsyncTask<Object, Integer, Message> implements PatientManagerParent.Type {

    private Handler handler;

    public SendMessageAllTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Message doInBackground(Object... params) {
        Message message;
        try {
            // params[0] is converted with toString. params[1] must be a Map with String keys.
            String content = params[0].toString();
            Map<String, Integer> map = (Map<String, Integer>) params[1];
            List<MessageAllDto> dtos = new ArrayList<>();
            MessageAllDto dto;
            // One MessageAllDto per key, carrying only the dispatcher id. The map's Integer values
            // are ignored, and an empty map sends an empty recipient list.
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                dto = new MessageAllDto();
                dto.setDispatcherId(entry.getKey());
                dtos.add(dto);
            }
            message = GuiceContainer.get(RPCService.class).sendingMessage(content, dtos);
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
