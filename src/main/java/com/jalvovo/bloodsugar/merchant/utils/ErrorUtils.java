/*
 * Builds handler Messages for failed requests, filling the error text either from a fixed network
 * message or from a string resource.
 */
package com.jalvovo.bloodsugar.merchant.utils;

import android.os.Message;

import com.jalvovo.bloodsugar.merchant.IApplication;
import com.jalvovo.bloodsugar.merchant.rpc.RPCResult;

/** 界面 handler 收到的失败结果：what = RPCResult.ERROR，obj = 要显示的文字 */
public class ErrorUtils {

    public static Message errorConnection() {
        return error("网络连接失败，请检查网络设置");
    }

    public static Message errorHttp(int resId) {
        // Looks up the resource through the application instance, so it works without an activity
        // context.
        return error(IApplication.getInstance().getString(resId));
    }

    private static Message error(String text) {
        Message message = new Message();
        message.what = RPCResult.ERROR;
        message.obj = text;
        return message;
    }
}
