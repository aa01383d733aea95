/*
 * Checks that CodeRefreshManager runs its refresh callback once per cooldown, and that sending the
 * activity to the background and back lifts the cooldown.
 */
package com.eldatro.smyb_android.widget;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CodeRefreshManagerTest {

    @Test
    public void backgroundDuringCooldownFreesTheRefreshButton() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = screen.get();
        // One-element array counts refreshes from inside the lambda.
        int[] refreshes = {0};
        TextView text = new TextView(activity);
        CodeRefreshManager manager = new CodeRefreshManager(activity, text, new LinearLayout(activity), () -> refreshes[0]++);

        manager.triggerRefresh();
        // The second trigger falls inside the cooldown and is dropped.
        manager.triggerRefresh();
        assertEquals(1, refreshes[0]);

        // Pauses, stops, starts and resumes without moving the clock, so only the lifecycle can
        // have freed the button.
        screen.pause().stop().start().resume();
        manager.triggerRefresh();
        assertEquals(2, refreshes[0]);
    }
}
