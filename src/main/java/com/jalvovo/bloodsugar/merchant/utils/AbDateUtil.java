/*
 * Parses and formats the date texts the screens exchange with the server, and turns them into
 * short relative labels. parse tries a full time, a time without seconds, then a date alone, so
 * callers accept any of the three. The label methods compare the parsed date with today through
 * daysAgo, which counts calendar days between midnights. Depending on the method, unparseable
 * input comes back as null, as "", or unchanged.
 */
package com.jalvovo.bloodsugar.merchant.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AbDateUtil {
    public static String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    public static String dateFormatYMD = "yyyy-MM-dd";
    public static String dateFormatYM = "yyyy-MM";
    public static String dateFormatHM = "HH:mm";

    private static final String[] DAYS = { "今天", "昨天", "前天" };

    /** 按给定格式解析文字，失败返回 null */
    public static Date getDateByFormat(String strDate, String format) {
        try {
            // Any exception, such as a ParseException, gives null. parse(String) accepts a
            // matching prefix and ignores trailing text.
            return new SimpleDateFormat(format).parse(strDate);
        } catch (Exception e) {
            return null;
        }
    }

    /** 文字必须整个符合给定格式，否则返回 null */
    public static Date parseDate(String str, String pattern) {
        if (str == null) {
            return null;
        }
        ParsePosition pos = new ParsePosition(0);
        Date date = new SimpleDateFormat(pattern).parse(str, pos);
        // A parse that stops early gives null; "2024-03-05x" stops at index 10 of 11.
        return pos.getIndex() == str.length() ? date : null;
    }

    /** 服务器或日期选择的时间文字："yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd" */
    private static Date parse(String strDate) {
        // "2024-03-05 07:30" fails the first format because it has no seconds and matches the
        // second; "2024-03-05" falls through to the third.
        Date date = getDateByFormat(strDate, dateFormatYMDHMS);
        if (date == null) {
            date = getDateByFormat(strDate, dateFormatYMDHM);
        }
        return date != null ? date : getDateByFormat(strDate, dateFormatYMD);
    }

    public static String getStringByFormat(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    public static String getStringByFormat(long millis, String format) {
        return getStringByFormat(new Date(millis), format);
    }

    /** 把日期文字换成另一种格式，不是日期时返回 null */
    public static String getStringByFormat(String strDate, String format) {
        Date date = parse(strDate);
        return date == null ? null : getStringByFormat(date, format);
    }

    public static String normalTime(String strDate, String format) {
        return getStringByFormat(strDate, format);
    }

    /** 日期弹框的 "yyyy-MM-dd" -> "yyyy-MM-dd 00:00:00" */
    public static String formatYear(String strDate) {
        Date date = parse(strDate);
        return date == null ? "" : getStringByFormat(date, dateFormatYMDHMS);
    }

    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /** 刚刚 / n分钟前 / 今天、昨天、前天 HH:mm / the date in outFormat. */
    public static String formatDateStr2Desc(String strDate, String outFormat) {
        Date date = parse(strDate);
        if (date == null) {
            return strDate;
        }
        int days = daysAgo(date);
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        // minutes is measured from the real time and days by calendar day. So a time 90 minutes
        // ago today shows "今天" with HH:mm, and a time later today gives negative minutes and the
        // same label.
        if (days == 0 && minutes >= 0 && minutes < 60) {
            return minutes == 0 ? "刚刚" : minutes + "分钟前";
        }
        if (days >= 0 && days < DAYS.length) {
            return DAYS[days] + getStringByFormat(date, dateFormatHM);
        }
        return getStringByFormat(date, outFormat);
    }

    /** HH:mm today, 昨天 yesterday, else the date in outFormat. */
    public static String formatDateStr2Desc1(String strDate, String outFormat) {
        Date date = parse(strDate);
        if (date == null) {
            return strDate;
        }
        int days = daysAgo(date);
        // A day ago shows "昨天" with no time; future dates, and dates two or more days back, use
        // outFormat.
        return days == 0 ? getStringByFormat(date, dateFormatHM) : days == 1 ? DAYS[1] : getStringByFormat(date, outFormat);
    }

    /** 今天 HH:mm, 昨天 HH:mm, else the date in outFormat and HH:mm. */
    public static String formatDateFood(String strDate, String outFormat) {
        Date date = parse(strDate);
        if (date == null) {
            return strDate;
        }
        int days = daysAgo(date);
        // Only days 0 and 1 get words here; two days back already uses outFormat.
        String day = days == 0 || days == 1 ? DAYS[days] : getStringByFormat(date, outFormat);
        return day + " " + getStringByFormat(date, dateFormatHM);
    }

    /** 从该日期到今天的天数（日期在以后时为负） */
    private static int daysAgo(Date date) {
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        for (Calendar c : new Calendar[] { then, now }) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Rounding absorbs a day of 23 or 25 hours at a daylight saving change: 23 hours is 0.958
        // days, which rounds to 1.
        return (int) Math.round((now.getTimeInMillis() - then.getTimeInMillis()) / 86400000d);
    }
}
