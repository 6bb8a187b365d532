/*
 * Hashes text to a hex MD5 string, which also serves as a filename-safe key for URLs.
 */
package com.jalvovo.bloodsugar.merchant.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UrlUtils {

    /** 文字（UTF-8）的小写十六进制 MD5 */
    public static String md5(String text) {
        try {
            // A null text throws NullPointerException here.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff treats each byte as unsigned, and %02x keeps leading zeros, so
                // the result is always 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** URL 的简短键，可用作文件名 */
    public static String shortUrl(String url) {
        return md5(url);
    }
}
