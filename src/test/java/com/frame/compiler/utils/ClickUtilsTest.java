/*
 * Checks ClickUtils' two time gates against Robolectric's controllable clock.
 */
package com.frame.compiler.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClickUtilsTest {

    @Test
    public void secondClickWithinIntervalIsDropped() {
        assertTrue(ClickUtils.isValidClick(500));
        assertFalse(ClickUtils.isValidClick(500));
        // Exactly 500 ms later the click is valid again, so an elapsed time equal to the interval
        // passes.
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        assertTrue(ClickUtils.isValidClick(500));
    }

    @Test
    public void backPressTwiceWithinIntervalIsNotFirst() {
        assertTrue(ClickUtils.isFirstClick(2000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // 1000 ms is within the 2000 ms interval, so this press is not the first; after 2500 ms
        // more it is first again.
        assertFalse(ClickUtils.isFirstClick(2000));
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        assertTrue(ClickUtils.isFirstClick(2000));
    }
}
