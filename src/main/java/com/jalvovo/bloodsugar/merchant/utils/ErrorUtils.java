package com.jalvovo.bloodsugar.merchant.utils;

import android.os.Message;

import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.rpc.RPCResult;

/** Failed results for the screens' handlers: what = RPCResult.ERROR, obj = the text to show. */
public class ErrorUtils {

    public static Message errorConnection() {
        return error("网络连接失败，请检查网络设置");
    }

    public static Message errorHttp(int resId) {
        return error(IApplication.getInstance().getString(resId));
    }

    private static Message error(String text) {
        Message message = new Message();
        message.what = RPCResult.ERROR;
        message.obj = text;
        return message;
    }
}
