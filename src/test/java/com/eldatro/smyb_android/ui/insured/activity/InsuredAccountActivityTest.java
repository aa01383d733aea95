/*
 * Opens the account screen for a verified user and checks the account data and the ad, both loaded
 * from the server. It then follows the ad link and closes the ad. Next it opens the transfer list
 * from the title bar and narrows it to this year. Last, it starts the transfer list for an ID
 * number the server does not know, which must show a toast and no rows. Both screens are started
 * from one plain host activity, so `open` can pick up each started intent.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.eldatro.smyb_android.ui.insured.model.TransferModel.DataBean.TransferListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** Account data and ad from the stand-in, ad click and close, transfers with the year filter, none for an unknown person. */
@RunWith(RobolectricTestRunner.class)
public class InsuredAccountActivityTest {

    @Test
    public void showsTheAccountItsAdAndTheTransfersOfAYear() throws Exception {
        begin();
        InsuredUserInfoModel me = loginVerified("李四");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts the screen with the name and the real ID number that `loginVerified` stored.
        InsuredAccountActivity.launch(host, "李四", me.getRealIdNumber());
        InsuredAccountActivity screen = open(host, InsuredAccountActivity.class);
        // The layout starts with a balance of 0.00 and the ad shown: wait for the replies themselves.
        await(() -> screen.nameText.length() > 0
                && ((ViewGroup) ((ViewGroup) screen.bannerLayout.getChildAt(0)).getChildAt(0)).getChildCount() > 0);
        assertEquals("李四", screen.nameText.getText().toString());
        // Keeps the first 3 and last 3 characters of an 18-character number with 12 asterisks
        // between them, 3 + 12 + 3 = 18.
        assertEquals(me.getRealIdNumber().substring(0, 3) + "************" + me.getRealIdNumber().substring(15),
                screen.idNumberText.getText().toString());
        // The balance and status are the server's values, not the layout's starting 0.00.
        assertEquals("1000.70", screen.balanceText.getText().toString());
        assertEquals("正常", screen.statusText.getText().toString());

        // Tapping the banner page opens the web screen with the ad's URL in the `url` extra.
        tap(bannerPage(screen.bannerLayout));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://insured-api.example:38858/ad/account.html", web.getStringExtra("url"));
        // Closing the ad asks for confirmation first; the container is hidden only after
        // `confirmAlert`.
        tap(screen.closeAdView);
        confirmAlert();
        assertEquals(View.GONE, screen.adContainer.getVisibility());

        tap(screen.mTitleBar.getRightView());
        TransferActivity transfers = open(screen, TransferActivity.class);
        // The server returns two transfers for this user before any filter is applied.
        await(() -> transfers.adapter.getData().size() == 2);
        tap(transfers.mTitleBar.getRightView());
        // Lets delayed main-thread work of up to 600 ms run, so the year dialog is ready for the
        // tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        tapInDialog("确定"); // this year to this year
        await(() -> transfers.adapter.getData().size() < 2);
        for (Object row : transfers.adapter.getData()) {
            assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)), ((TransferListBean) row).getPaymentYear());
        }

        // The last three phone digits complete the 17-character input, giving a number the server
        // does not know.
        TransferActivity.start(host, "李四", idNumber("11010119800101" + me.getPhoneNumber().substring(8)), me.getPhoneNumber(), ""); // unknown
        TransferActivity unknown = open(host, TransferActivity.class);
        await(() -> "未查询到参保人信息".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, unknown.adapter.getData().size());
    }
}
