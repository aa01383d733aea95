/*
 * Opens TimeWheelPicker's range and time dialogs, finds the button with the text "确定" in the
 * dialog's view tree and clicks it. It then checks the callback's arguments, whether the dialog is
 * still showing, and any toast. getLatestDialog is read right after each show call, so the pickers
 * show their dialogs at once.
 */
package picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeWheelPickerTest {

    /**
     * Searches depth-first in child order and returns the first TextView whose text equals the
     * string, or null, which would make the caller's click throw.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void rangeWithStartAfterEndIsRefusedAndTheDialogStays() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        new TimeWheelPicker().showRangePicker(activity, "开始时间 — — 结束时间", "2024-05-01", "2024-04-09",
                (start, end) -> picked.add(start + "~" + end));
        Dialog dialog = ShadowDialog.getLatestDialog();

        find(dialog.getWindow().getDecorView(), "确定").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picked.isEmpty());
        // The refusal shows a toast and leaves the dialog open, so the range can be corrected
        // there.
        assertTrue(dialog.isShowing());
        assertEquals("开始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());

        new TimeWheelPicker().showRangePicker(activity, "", "2024-04-01", "2024-04-09",
                (start, end) -> picked.add(start + "~" + end));
        // getLatestDialog now returns the second picker's dialog, not the first one that is still
        // showing.
        Dialog second = ShadowDialog.getLatestDialog();
        find(second.getWindow().getDecorView(), "确定").performClick();

        // A valid range reaches the callback as start and end, joined here with "~", and the
        // dialog closes.
        assertEquals("2024-04-01~2024-04-09", picked.get(0));
        assertFalse(second.isShowing());
    }

    @Test
    public void timePickerPreselectsTheStartTimeInListsThatDoNotStartAtZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // 9 sits at index 1 of an hour list that starts at 8, and 30 at index 2 of the minutes.
        // The result holds only if the wheels are set by finding these values rather than by using
        // them as indices.
        new TimeWheelPicker().showTimePicker(activity, "选择测量时间", "2024-04-09 09:30",
                new ArrayList<>(Arrays.asList(8, 9, 10, 11, 12, 13, 14, 15, 16, 17)),
                new ArrayList<>(Arrays.asList(0, 15, 30, 45)), picked::add);

        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        assertEquals("2024-04-09 09:30", picked.get(0));
    }
}
