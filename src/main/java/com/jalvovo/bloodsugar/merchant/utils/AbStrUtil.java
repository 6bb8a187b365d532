package com.jalvovo.bloodsugar.merchant.utils;

public class AbStrUtil {

    /** Pads the one-digit parts of a date time with a 0: "2015-3-5 9:7:30" -> "2015-03-05 09:07:30". */
    public static String dateTimeFormat(String dateTime) {
        return dateTime == null ? null : dateTime.replaceAll("(?<!\\d)(\\d)(?!\\d)", "0$1");
    }
}
