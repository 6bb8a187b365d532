/*
 * Null-tolerant string checks where blank text counts as empty, plus trimming of trailing decimal
 * zeros.
 */
package com.jalvovo.bloodsugar.merchant.utils;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /** "5.20" -> "5.2", "6.0" -> "6". */
    public static String subZeroAndDot(String s) {
        // Requires a dot after the first character so integers such as "100" keep their zeros;
        // without this check "100" would become "1".
        if (s != null && s.indexOf('.') > 0) {
            s = s.replaceAll("0+$", "").replaceAll("\\.$", "");
        }
        return s;
    }
}
