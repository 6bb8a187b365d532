/*
 * Encodes bytes to a standard Base64 string through java.util.Base64, with no line breaks.
 */
package com.jalvovo.bloodsugar.merchant.utils.base64;

import java.util.Base64;

public class BASE64Encoder {

    /** 标准 base64，不换行 */
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
