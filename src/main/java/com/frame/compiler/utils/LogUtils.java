/*
 * Wraps android.util.Log behind a global on/off switch and substitutes "LogUtils" for an empty
 * tag.
 */
package com.frame.compiler.utils;

import android.util.Log;

public final class LogUtils {
    /**
     * Off by default; every method returns early until setEnabled(true) is called.
     */
    public static boolean enabled;

    /**
     * Uses the same empty-tag fallback as errorWithTag; msg goes to Log.d unchanged.
     */
    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.d(StringUtils.isEmpty(tag) ? "LogUtils" : tag, msg);
    }

    public static void error(String msg) {
        if (!enabled) {
            return;
        }
        errorWithTag("", msg);
    }

    public static void errorWithTag(String tag, String msg) {
        if (!enabled) {
            return;
        }
        // An empty or null tag falls back to "LogUtils", which is also the tag error() ends up
        // using.
        tag = StringUtils.isEmpty(tag) ? "LogUtils" : tag;
        Log.e(tag, msg);
    }

    /**
     * enabled is also public, so code may flip it directly instead of calling this.
     */
    public static void setEnabled(boolean enabled) {
        LogUtils.enabled = enabled;
    }
}
