/*
 * Drives blood pressure readings through the health tab, the day screen, manual entry and the
 * history list, against the backend that HealthScreens.begin() prepares. Readings are put in with
 * submitBloodPressure, and each screen is checked only through its views and toasts. Screens
 * opened by a tap are taken from the launching activity with open, and returnResult passes a
 * finished screen's result back to the one that opened it. The day-stepping and history cases
 * depend on today's date and on the order rows are listed in, so the asserts expect newest first.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.HealthScreens.await;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.open;
import static com.eldatro.smyb_android.ui.insured.HealthScreens.submitBloodPressure;
import static com.eldatro.smyb_android.ui.insured.HealthScreens.returnResult;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.tap;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.tapInDialog;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.ui.insured.fragment.MyHealthRecordFragment;
import com.frame.compiler.utils.DateUtils;
import com.frame.compiler.widget.wheel.WheelView;
import com.frame.compiler.widget.wheel.pickView.DatePickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.eldatro.smyb_android.ui.insured.HealthScreens;

/** Blood pressure through the health tab and its screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BloodPressureTest {
    @Before
    public void begin() throws Exception {
        HealthScreens.begin();
    }

    @Test
    public void tabShowsLatestAndDayScreenStepsThroughDays() {
        String today = DateUtils.formatNow("yyyy-MM-dd");
        String yesterday = DateUtils.subtractOneDay(today, "yyyy-MM-dd", "yyyy-MM-dd");
        // Both readings are at 23:58, one yesterday and one today, so today's 141/91 is the latest
        // for the tab and yesterday's 128/82 is the one to step back to.
        submitBloodPressure("128", "82", "70", yesterday + " 23:58");
        submitBloodPressure("141", "91", "77", today + " 23:58");

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyHealthRecordFragment tab = MyHealthRecordFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView summary = tab.getView().findViewById(R.id.blood_pressure_text);
        // The tab's summary shows only the systolic value of the latest reading, 141.
        await(() -> "141".contentEquals(summary.getText()));

        tap(tab.getView().findViewById(R.id.blood_pressure_layout));
        BloodPressureActivity day = open(host, BloodPressureActivity.class);
        await(() -> "141/91".contentEquals(day.bloodPressureValue1.getText()));
        assertEquals(today + " 23:58", day.bloodPressureTime1.getText().toString());
        // For the current day, the date label shows the word for today instead of the date.
        assertEquals("今天", day.dateText.getText().toString());

        tap(day.nextDayButton);
        // Stepping past today is refused with a toast, and the shown day stays the same.
        assertEquals("最晚只能查询当天的数据", ShadowToast.getTextOfLatestToast());
        tap(day.previousDayButton);
        // On the first of the month, the previous day is refused because only the current month
        // can be queried; yesterday's reading is then out of reach, so the test ends here.
        if (today.endsWith("-01")) {
            assertEquals("当前只能查询当月数据,日期已经是1号", ShadowToast.getTextOfLatestToast());
            return;
        }
        // After one step back the top slot shows yesterday's 128/82, and the date label shows the
        // plain date instead of the word for today.
        await(() -> "128/82".contentEquals(day.bloodPressureValue1.getText()));
        assertEquals(yesterday, day.dateText.getText().toString());
        tap(day.nextDayButton);
        await(() -> "141/91".contentEquals(day.bloodPressureValue1.getText()));
        assertEquals("今天", day.dateText.getText().toString());
    }

    @Test
    public void manualEntryRefusesAnEmptyFieldThenShowsOnTheDay() {
        String today = DateUtils.formatNow("yyyy-MM-dd");
        BloodPressureActivity day = Robolectric.buildActivity(BloodPressureActivity.class).setup().get();
        tap(day.manualInputButton);
        BPManuInputActivity input = open(day, BPManuInputActivity.class);

        input.systolicInput.setText("135");
        // With only the systolic field filled, submit is refused with a toast naming the diastolic
        // field as the first one missing.
        tap(input.submitButton);
        assertEquals("请输入舒张压", ShadowToast.getTextOfLatestToast());
        input.diastolicInput.setText("85");
        input.heartRateInput.setText("72");
        tap(input.timeText);
        // The time field opens a wheel dialog; hour position 7 and minute position 5 give 07:05,
        // so both wheels count from zero, and the date part is today.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView<?>) picker.findViewById(R.id.wheelview01)).setSelectedItemPosition(7);
        ((WheelView<?>) picker.findViewById(R.id.wheelview02)).setSelectedItemPosition(5);
        tapInDialog("确定");
        assertEquals(today + " 07:05", input.timeText.getText().toString());
        tap(input.submitButton);
        // The input screen finishes only after the submit succeeds; returnResult then hands its
        // result to the day screen, which reloads.
        await(input::isFinishing);
        returnResult(day, input);
        // shown joins all four slots, so contains finds the new reading in whichever slot it
        // lands.
        await(() -> shown(day).contains("135/85 " + today + " 07:05"));
        // Getting a new reading back makes the day screen itself set RESULT_OK for whoever opened
        // it.
        assertEquals(Activity.RESULT_OK, shadowOf(day).getResultCode());
    }

    /**
     * Joins the four value and time slots as "value time" pairs separated by commas; an empty slot
     * still adds its space and comma.
     */
    static String shown(BloodPressureActivity day) {
        return day.bloodPressureValue1.getText() + " " + day.bloodPressureTime1.getText() + ","
                + day.bloodPressureValue2.getText() + " " + day.bloodPressureTime2.getText() + ","
                + day.bloodPressureValue3.getText() + " " + day.bloodPressureTime3.getText() + ","
                + day.bloodPressureValue4.getText() + " " + day.bloodPressureTime4.getText();
    }

    @Test
    public void historyPagesFiltersByDateAndRefreshes() {
        // Twelve readings at 08:00 on 2025-01-01 to 2025-01-12, with systolic 101 to 112.
        for (int i = 1; i <= 12; i++) {
            submitBloodPressure(String.valueOf(100 + i), "70", "60", String.format("2025-01-%02d 08:00", i));
        }
        BloodPressureDetailActivity history = Robolectric.buildActivity(BloodPressureDetailActivity.class).setup().get();
        // The first page holds ten rows.
        await(() -> history.adapter.getData().size() == 10);
        history.recyclerView.scrollToPosition(history.adapter.getItemCount() - 1);
        // Scrolling to the last row loads the next page, so the list grows past ten, towards all
        // twelve.
        await(() -> history.adapter.getData().size() > 10);

        tap(history.queryLayout);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pick(picker.findViewById(R.id.dpv_time_wheel_start), 2025, 1, 5);
        pick(picker.findViewById(R.id.dpv_time_wheel_end), 2025, 1, 9);
        tapInDialog("确定");
        // The range 2025-01-05 to 2025-01-09 includes both ends, which gives the five readings
        // from the 5th to the 9th.
        await(() -> history.adapter.getData().size() == 5);
        assertEquals("2025-01-05", history.startTimeView.getText().toString());
        TextView firstRow = history.recyclerView.getChildAt(0).findViewById(R.id.tv_measure_time);
        // Rows are newest first, so row 0 is the 9th, not the 5th.
        assertEquals("2025-01-09 08:00", firstRow.getText().toString());

        // 2025-01-07 20:00 lies inside the chosen range, so a refresh that keeps the range shows
        // six rows.
        submitBloodPressure("150", "95", "80", "2025-01-07 20:00");
        history.refreshLayout.autoRefresh();
        await(() -> history.adapter.getData().size() == 6);
    }

    /**
     * Also used by BloodSugarTest for its own date dialog.
     */
    static void pick(DatePickerView date, int year, int month, int day) {
        date.setSelectedYear(year);
        date.setSelectedMonth(month);
        date.setSelectedDay(day);
    }
}
