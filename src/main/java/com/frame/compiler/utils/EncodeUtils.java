/*
 * Base64-encodes a string's UTF-8 bytes onto one line; null gives "", and "abc" gives "YWJj".
 */
package com.frame.compiler.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 (no wrap) of a request value, as BaseModel sends passwords.
 */
public class EncodeUtils {

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
