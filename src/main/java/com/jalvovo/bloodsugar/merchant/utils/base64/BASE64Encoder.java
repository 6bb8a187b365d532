package com.jalvovo.bloodsugar.merchant.utils.base64;

import java.util.Base64;

public class BASE64Encoder {

    /** Standard base64, without line breaks. */
    public String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
