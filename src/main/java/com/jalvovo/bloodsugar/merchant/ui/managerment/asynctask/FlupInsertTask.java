/*
 * Creates follow-up records for a set of selected users on a worker thread and posts the RPC
 * result to the handler. The caller passes a map whose keys are user ids. The map's values are not
 * read.
 */
package com.jalvovo.bloodsugar.merchant.ui.managerment.asynctask;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalvovo.bloodsugar.merchant.GuiceContainer;
import com.jalvovo.bloodsugar.merchant.rpc.RPCService;
import com.jalvovo.bloodsugar.merchant.rpc.dto.FlupAddUserDto;
import com.jalvovo.bloodsugar.merchant.utils.AbDateUtil;
import com.jalvovo.bloodsugar.merchant.utils.ErrorUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FlupInsertTask extends AsyncTask<Object, Integer, Message> {

    private Handler handler;

    public FlupInsertTask(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected Message doInBackground(Object... params) {
        Message message;
        try {
            // Each entry becomes one FlupAddUserDto with status "0". An empty map sends an empty
            // list.
            Map<String, Integer> map = (Map<String, Integer>) params[0];
            List<FlupAddUserDto> dtos = new ArrayList<>();
            // The timestamp is taken once, before the loop, so every record in one call carries
            // the same creation time.
            String time = AbDateUtil.getStringByFormat(System.currentTimeMillis(), AbDateUtil.dateFormatYMDHMS);
            for (Map.Entry<String, Integer> entry : map.entrySet()) {
                FlupAddUserDto dto = new FlupAddUserDto();
                dto.setUserId(entry.getKey());
                dto.setStatus("0");
                dto.setCreateTime(time);
                dtos.add(dto);
            }
            message = GuiceContainer.get(RPCService.class).getInsertFlup(dtos);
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
