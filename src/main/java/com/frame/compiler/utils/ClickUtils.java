/*
 * Two static throttles timed with SystemClock.elapsedRealtime, which ignores wall-clock changes;
 * their state is shared by every caller.
 */
package com.frame.compiler.utils;

import android.os.SystemClock;

/**
 * Click throttles shared by all screens.
 */
public class ClickUtils {
    private static long lastClickTime;
    private static long lastFirstClickTime;

    /**
     * True when at least {@code intervalMs} passed since the last accepted click; the click is then recorded.
     */
    public static boolean isValidClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            // A rejected click is not recorded, so with 500 ms, clicks at 1000, 1300 and 1500 ms
            // give true, false, true.
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * True unless another call came within {@code intervalMs} (a second Back press that exits).
     */
    public static boolean isFirstClick(long intervalMs) {
        long now = SystemClock.elapsedRealtime();
        boolean first = lastFirstClickTime == 0 || now - lastFirstClickTime >= intervalMs;
        // Every call is recorded, so repeated presses within the interval keep returning false.
        lastFirstClickTime = now;
        return first;
    }
}
