/*
 * Opens the insurance record screen for a verified user and checks three things: the header taken
 * from the stored user, the records loaded from the server and the year filter. It also checks
 * that a person the server does not know gets a toast and no rows. The unknown case writes a new
 * ID number into the stored user and reopens the screen, so the header and the query both read the
 * stored record.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.eldatro.smyb_android.ui.insured.model.InsuranceRecordModel.DataBean.InsuranceListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Header from the stored user, records from the stand-in, year filter, an unknown person refused. */
@RunWith(RobolectricTestRunner.class)
public class InsuranceRecordActivityTest {

    @Test
    public void showsTheUserAndTheRecordsOfTheChosenYears() throws Exception {
        begin();
        InsuredUserInfoModel me = loginVerified("郑三");
        InsuranceRecordActivity screen = Robolectric.buildActivity(InsuranceRecordActivity.class).setup().get();
        // The server returns three records for this user; waiting on that count makes the load
        // finish before the header is read.
        await(() -> screen.adapter.getData().size() == 3);
        assertEquals("郑三", ((TextView) screen.findViewById(R.id.tvName)).getText().toString());
        // Keeps the first 3 and last 4 digits of an 11-digit phone: 13912345678 is shown as
        // 139****5678.
        assertEquals(me.getPhoneNumber().substring(0, 3) + "****" + me.getPhoneNumber().substring(7),
                ((TextView) screen.findViewById(R.id.tvPhone)).getText().toString());

        tap(screen.mTitleBar.getRightView());
        // Runs main-thread work scheduled up to 600 ms ahead, so the year dialog is showing before
        // its button is searched.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        tapInDialog("确定"); // this year to this year
        // Fewer than three rows means the filter dropped at least one record of another year.
        await(() -> screen.adapter.getData().size() < 3);
        for (Object row : screen.adapter.getData()) {
            assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), ((InsuranceListBean) row).getInsuranceYear());
        }

        // The last three phone digits complete the 17-character input, so each run gets a number
        // the server has no record for.
        me.setRealIdNumber(idNumber("11010119800101" + me.getPhoneNumber().substring(8))); // a person the stand-in does not know
        // Saves the changed number under the same id, so the next screen reads it from storage.
        me.update(me.getId());
        InsuranceRecordActivity unknown = Robolectric.buildActivity(InsuranceRecordActivity.class).setup().get();
        await(() -> "未查询到参保人信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, unknown.adapter.getData().size());
    }
}
