/*
 * Zero-pads every lone digit in a date-time string by regex; multi-digit runs and null pass
 * through unchanged.
 */
package com.jalvovo.bloodsugar.merchant.utils;

public class AbStrUtil {

    /** 日期时间中一位数的部分前面补0："2015-3-5 9:7:30" -> "2015-03-05 09:07:30" */
    public static String dateTimeFormat(String dateTime) {
        return dateTime == null ? null : dateTime.replaceAll("(?<!\\d)(\\d)(?!\\d)", "0$1");
    }
}
