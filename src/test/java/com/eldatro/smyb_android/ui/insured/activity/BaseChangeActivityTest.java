/*
 * Checks the payment-base change list that BaseChangeActivity loads from the backend prepared by
 * begin(), first unfiltered and then narrowed by a date range picked in its dialog. The range
 * dialog opens from the title bar's right view. The test sets the start and end wheels directly
 * instead of scrolling them, then confirms. It then checks the request's start date, the remaining
 * change's date, and the base and status text in the laid-out row.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.demo.websocket.R;
import com.eldatro.smyb_android.ui.insured.model.BaseChangeModel;
import com.frame.compiler.widget.wheel.pickView.DatePickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The payment-base changes the stand-in keeps, then only those in a picked range. */
@RunWith(RobolectricTestRunner.class)
public class BaseChangeActivityTest {

    /**
     * Sets a date wheel straight to the given year, month and day; the month is counted from 1, as
     * the calls below pass 1 for January and 12 for December.
     */
    private static void pick(DatePickerView picker, int year, int month, int day) {
        picker.setSelectedYear(year);
        picker.setSelectedMonth(month);
        picker.setSelectedDay(day);
    }

    @Test
    public void listsTheChangesThenOnlyThoseInThePickedRange() throws Exception {
        begin();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseChangeActivity.class)
                .putExtra("name", "张三").putExtra("idNumber", "610821199001010011");
        BaseChangeActivity screen = Robolectric.buildActivity(BaseChangeActivity.class, intent).setup().get();
        // Unfiltered, the backend holds two changes, so the list must reach two rows before the
        // filter is tried.
        await(() -> screen.adapter.getData().size() == 2);

        tap(screen.mTitleBar.getRightView());
        // Moves the main looper on by half a second so the dialog opened by the tap is showing
        // before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Dialog dialog = ShadowDialog.getLatestDialog();
        pick(dialog.findViewById(R.id.dpv_time_wheel_start), 2026, 1, 1);
        pick(dialog.findViewById(R.id.dpv_time_wheel_end), 2026, 12, 31);
        tap(find(dialog.getWindow().getDecorView(), "确定"));
        // Of the two changes, only the one dated 2026-07-01 falls between 2026-01-01 and
        // 2026-12-31, so a single row is left.
        await(() -> screen.adapter.getData().size() == 1);

        assertEquals("2026-01-01", screen.requestStartDate);
        BaseChangeModel.DataBean.PaymentParaBean change = (BaseChangeModel.DataBean.PaymentParaBean) screen.adapter.getData().get(0);
        assertEquals("2026-07-01", change.getChangeTime());
        // Under Robolectric the RecyclerView creates no row views until it is measured and laid
        // out; 1080 by 1920 leaves room for row 0, so findViewByPosition(0) is not null.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 1080, 1920);
        View row = screen.recyclerView.getLayoutManager().findViewByPosition(0);
        // The base amount is shown with ¥ in front and 元 after it, so 4500 becomes ¥4500元.
        assertEquals("¥4500元", ((TextView) row.findViewById(R.id.tv_base)).getText().toString());
        assertEquals("正常", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
    }
}
