/*
 * Writes log lines under one fixed tag, formatting them printf-style only when arguments are
 * given. e() also passes a trailing Throwable to Log.e.
 */
package com.jalvovo.bloodsugar.merchant.utils;

import android.util.Log;

import java.util.Arrays;
import java.util.IllegalFormatException;

/** 应用日志，printf 格式；e() 最后一个参数是 Throwable 时连同堆栈一起记录 */
public class Logger {
    private static final String TAG = "bloodsugar";

    public static void i(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    public static void e(String format, Object... args) {
        Object last = args.length > 0 ? args[args.length - 1] : null;
        Log.e(TAG, format(format, args), last instanceof Throwable ? (Throwable) last : null);
    }

    private static String format(String format, Object... args) {
        if (format == null || args.length == 0) {
            // With no arguments the text is logged verbatim, so a stray "%" cannot break it. A
            // null format logs as "null".
            return String.valueOf(format);
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            // A format that does not match its arguments still logs, with the raw arguments
            // appended.
            return format + " " + Arrays.toString(args);
        }
    }
}
