/*
 * Resets ClickUtils' private static last click time to zero through reflection.
 */
package com.frame.compiler.utils;

import java.lang.reflect.Field;

/**
 * Robolectric sets the clock back for every test while ClickUtils keeps its last accepted click,
 * so a test that taps forgets that click before and after it runs.
 */
public final class Clicks {
    private Clicks() {
    }

    public static void forget() {
        try {
            // A renamed or retyped field makes the lookup or setLong throw, which surfaces as a
            // failing AssertionError.
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
