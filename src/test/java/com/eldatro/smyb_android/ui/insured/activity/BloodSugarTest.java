/*
 * Drives blood sugar readings through the day screen, manual entry and the history list, against
 * the backend that HealthScreens.begin() prepares. Manual entry is checked for its range rule, the
 * value wheel and the meal type. The new value must then appear on the day screen after
 * returnResult. The history case narrows the list to February with the date dialog and checks that
 * a refresh keeps that range.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.HealthScreens.await;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.open;
import static com.eldatro.smyb_android.ui.insured.HealthScreens.returnResult;
import static com.eldatro.smyb_android.ui.insured.HealthScreens.submitBloodSugar;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.tap;
import static com.eldatro.smyb_android.ui.insured.WalletScreens.tapInDialog;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.ui.insured.HealthScreens;
import com.frame.compiler.utils.DateUtils;
import com.frame.compiler.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Blood sugar through the day, manual entry and history screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BloodSugarTest {
    @Before
    public void begin() throws Exception {
        HealthScreens.begin();
    }

    @Test
    public void manualEntryChecksTheRangeThenShowsOnTheDay() {
        String today = DateUtils.formatNow("yyyy-MM-dd");
        String yesterday = DateUtils.subtractOneDay(today, "yyyy-MM-dd", "yyyy-MM-dd");
        // The reading from yesterday is what the previous-day step should show later.
        submitBloodSugar("7.7", yesterday + " 23:57");
        BloodSugarActivity day = Robolectric.buildActivity(BloodSugarActivity.class).setup().get();
        tap(day.manualInputButton);
        BSManuInputActivity input = open(day, BSManuInputActivity.class);

        input.valueInput.setText("25");
        tap(input.submitButton);
        // 25 is above the allowed range, so submit is refused with a toast stating the range 1.0
        // to 20.9.
        assertEquals("血糖值范围：1.0~20.9", ShadowToast.getTextOfLatestToast());
        tap(input.valueLayout);
        // The value dialog has an integer wheel and a decimal wheel; positions 5 and 3 give 6.3,
        // so the integer wheel starts at 1 and the decimal wheel at 0.
        View wheels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView<?>) wheels.findViewById(R.id.wheelview01)).setSelectedItemPosition(5);
        ((WheelView<?>) wheels.findViewById(R.id.wheelview02)).setSelectedItemPosition(3);
        tapInDialog("确定");
        assertEquals("6.3", input.valueInput.getText().toString());
        // Checking the after-meal radio sets mealType at once, before any submit.
        input.afterMealRadio.setChecked(true);
        assertEquals("餐后2H", input.mealType);
        tap(input.submitButton);
        await(input::isFinishing);
        returnResult(day, input);
        // The new 6.3 may land in any of the three slots, so all three are joined and searched.
        await(() -> (day.bloodSugarValue1View.getText() + " " + day.bloodSugarValue2View.getText() + " "
                + day.bloodSugarValue3View.getText()).contains("6.3"));

        tap(day.prevDayButton);
        // On the first of the month, the previous day is refused because only the current month
        // can be queried, so the test stops before looking for yesterday's 7.7.
        if (today.endsWith("-01")) {
            assertEquals("当前只能查询当月数据,日期已经是1号", ShadowToast.getTextOfLatestToast());
            return;
        }
        await(() -> "7.7".contentEquals(day.bloodSugarValue1View.getText()));
        assertEquals(yesterday, day.dateView.getText().toString());
    }

    @Test
    public void historyFiltersByDateAndRefreshes() {
        // Two readings fall in February and one on 2025-03-01, which the February range below
        // leaves out.
        submitBloodSugar("5.1", "2025-02-03 07:00");
        submitBloodSugar("8.4", "2025-02-10 12:00");
        submitBloodSugar("9.9", "2025-03-01 12:00");
        BloodSugarDetailActivity history = Robolectric.buildActivity(BloodSugarDetailActivity.class).setup().get();
        await(() -> !history.adapter.getData().isEmpty());

        tap(history.dateFilterLayout);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        BloodPressureTest.pick(picker.findViewById(R.id.dpv_time_wheel_start), 2025, 2, 1);
        BloodPressureTest.pick(picker.findViewById(R.id.dpv_time_wheel_end), 2025, 2, 28);
        tapInDialog("确定");
        // Only the readings from 02-03 and 02-10 lie in 2025-02-01 to 2025-02-28.
        await(() -> history.adapter.getData().size() == 2);
        TextView firstRow = history.recyclerView.getChildAt(0).findViewById(R.id.tv_value);
        // Rows are newest first, so the 02-10 reading, 8.4, is row 0.
        assertEquals("8.4", firstRow.getText().toString());

        submitBloodSugar("6.0", "2025-02-20 09:00");
        history.refreshLayout.autoRefresh();
        // 02-20 lies inside February, so the refresh, keeping the range, shows three rows.
        await(() -> history.adapter.getData().size() == 3);
    }
}
