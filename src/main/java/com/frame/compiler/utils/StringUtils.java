/*
 * Wraps TextUtils.isEmpty, treating null and "" alike as empty, and offers fallbacks for empty
 * strings.
 */
package com.frame.compiler.utils;

import android.text.TextUtils;

public class StringUtils {
    /**
     * 判断字符串是否为null或空字符串。
     */
    public static boolean isEmpty(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        return false;
    }

    /**
     * 如果str为空，则返回""
     */
    public static String nullToEmpty(String str) {
        // Null and "" both become "", and any other string is returned unchanged.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * 如果str为空，则返回默认值
     */
    public static String defaultIfEmpty(String str, String defaultValue) {
        // For example, defaultIfEmpty(null, "-") and defaultIfEmpty("", "-") both return "-",
        // while " " is not empty and is returned as is.
        return TextUtils.isEmpty(str) ? defaultValue : str;
    }


}
