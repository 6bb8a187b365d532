/*
 * Keeps at most one progress dialog app-wide in a static field. Each show() replaces any current
 * dialog, and stop() dismisses it and drops the reference so the context is not held.
 */
package com.jalvovo.bloodsugar.merchant.utils;

import android.app.ProgressDialog;
import android.content.Context;

/** 应用唯一的加载框 */
public class ProgressBar {
    private static ProgressDialog dialog;

    public static void start(Context context, String message) {
        show(context, StringUtils.isEmpty(message) ? "加载中..." : message, true);
    }

    public static void startLogin(Context context) {
        show(context, "请稍候...", false);
    }

    private static void show(Context context, String message, boolean cancelable) {
        // The previous dialog is closed before a new one is created, so dialogs never stack.
        stop();
        dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void stop() {
        if (dialog != null && dialog.isShowing()) {
            try {
                // Dismissing after its window's activity has gone throws IllegalArgumentException,
                // which is swallowed.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在界面已经关闭
            }
        }
        dialog = null;
    }
}
