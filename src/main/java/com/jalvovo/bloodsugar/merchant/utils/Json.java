/*
 * Converts objects to and from JSON with one shared Jackson mapper. Both methods log failures and
 * return null instead of throwing.
 */
package com.jalvovo.bloodsugar.merchant.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class Json {
    /**
     * Unknown JSON properties are ignored, so extra server fields do not fail parsing.
     */
    private static final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String toJson(Object value) {
        try {
            return mapper.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            // The exception goes last so Logger.e records its stack trace; the extra argument does
            // not affect String.format.
            Logger.e("toJson: %s", e.getMessage(), e);
            return null;
        }
    }

    /** 文字不是该类型的 JSON 时返回 null */
    public static <T> T fromJson(String json, TypeReference<T> type) {
        try {
            // Null is returned for any failure, so callers cannot tell bad input from a JSON null
            // value.
            return mapper.readValue(json, type);
        } catch (Exception e) {
            Logger.e("fromJson: %s", e.getMessage(), e);
            return null;
        }
    }
}
