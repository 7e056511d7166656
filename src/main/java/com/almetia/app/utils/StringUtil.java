package com.almetia.app.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text helpers: null-safe display text, and the transport encoding of user texts (Base64 NO_WRAP
 * of UTF-8, decoded by the server).
 */
public final class StringUtil {

    private StringUtil() {
    }

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String encodeText(String text) {
        return Base64.encodeToString(nullToEmpty(text).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
