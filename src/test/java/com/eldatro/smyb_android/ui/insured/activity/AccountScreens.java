/*
 * Shared steps for the account tests. open marks the app as started before building a screen, and
 * next follows the intent a screen started. tap moves the clock on past the click throttle, and
 * await and awaitToast poll the main looper until Backend's reply shows. account, login and logsIn
 * talk to Backend through the app's models without any screen. changePassword chains them into the
 * settings flow. The two generators give a fresh phone number and a valid ID number per run.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.call;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.frame.compiler.utils.Clicks;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.InsuredLoginModel;
import com.eldatro.smyb_android.ui.insured.model.SendMessageModel;

import app.core.AppStatus;
import network.ApiCallback;
import server.Backend;

/** Steps the account tests share: open a screen, type, tap, wait for the backend stand-in. */
final class AccountScreens {
    private AccountScreens() {
    }

    /** Opens a screen as the app does once the splash has run. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Every screen is opened the way the app would open it once the splash has run.
        AppStatus.getInstance().setStatus(1);
        Clicks.forget();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        // A null intent lets Robolectric build its default launch intent for the class.
        return open(type, null);
    }

    /** Opens the screen that from last started. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent and a wrong target fail the same assertion. The message names the expected
        // screen.
        assertTrue("no " + type.getSimpleName(), intent != null && intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    /** Settings → change password, from old to new, until the screen says it is changed; returns that screen. */
    static InsuredUpdatePwdActivity changePassword(InsuredSettingActivity settings, String old, String now) {
        tap(settings.passwordLayout);
        // The settings screen's intent is consumed here, so the next screen it starts can be read
        // afterwards.
        InsuredUpdatePwdActivity change = next(settings, InsuredUpdatePwdActivity.class);
        type(change.etOldPwd, old);
        type(change.etNewPwd, now);
        type(change.etConfirmPwd, now);
        tap(change.btnSubmit);
        // Returns only once this exact toast appears. Any other reply times out.
        awaitToast("密码修改成功,请重新登录");
        return change;
    }

    static void type(TextView view, String text) {
        // setText still runs the view's TextWatchers, so listeners on the field see the change.
        view.setText(text);
    }

    /** Taps past the 500 ms click throttle. */
    static void tap(View view) {
        // Moving the clock one second on keeps each tap past the 500 ms throttle, even right after
        // an earlier one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) {
        // Up to 500 rounds of a 10 ms sleep and an idle, so about 5 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
        // On timeout the message carries the last toast, which usually explains why the wait
        // failed.
        assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), done.getAsBoolean());
    }

    /** Waits for the stand-in's answer, shown as this toast. */
    static void awaitToast(String text) {
        // Calling equals on the expected text first keeps this false rather than throwing when no
        // toast has been shown.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Registers an account on the stand-in through the models, as the register screen does. */
    static void account(String phone, String password) throws Exception {
        Backend.start();
        // The request and biz ids from the send step must go with the code into the register call.
        SendMessageModel sent = call(SendMessageModel.class, cb -> SendMessageModel.sendSendMessageRequest("t", phone, cb));
        String code = Backend.smsCode(phone);
        call(BaseModel.class, cb -> BaseModel.sendAppRegisterRequest("t", phone, code, password,
                sent.getData().getRequestId(), sent.getData().getBizId(), cb));
    }

    /** Whether the stand-in accepts this password for phone. */
    static boolean logsIn(String phone, String password) {
        // null means no reply yet, true means accepted and false means rejected. The wait ends on
        // either answer.
        Boolean[] ok = new Boolean[1];
        InsuredLoginModel.sendInsuredLoginRequest("t", phone, password, new ApiCallback<InsuredLoginModel>() {
            @Override
            public void onSuccess(InsuredLoginModel data) {
                ok[0] = true;
            }

            @Override
            public void onFailure(InsuredLoginModel data, String msg) {
                ok[0] = false;
            }
        });
        await(() -> ok[0] != null);
        // Unboxing here throws if the wait timed out, but await's assertion fails first.
        return ok[0];
    }

    /** Logs in through the model and keeps the user as the login screen does. */
    static void login(String phone, String password) {
        InsuredLoginModel.DataBean d = call(InsuredLoginModel.class,
                cb -> InsuredLoginModel.sendInsuredLoginRequest("t", phone, password, cb)).getData();
        // Optional fields are turned from null into empty strings before saving. The id, username,
        // isReal and phone number are stored as Backend returned them.
        new InsuredUserInfoModel(d.getId(), d.getUsername(), d.getIsReal(), StringUtils.nullToEmpty(d.getRealname()),
                StringUtils.nullToEmpty(d.getRealIdNumber()), d.getPhoneNumber(), StringUtils.nullToEmpty(d.getAddr()),
                StringUtils.nullToEmpty(d.getAvatarPath())).save();
    }

    /** A new number each run: the stand-in may outlive a run (another process holding its ports). */
    static String newPhone() {
        // Eight random digits after 139, from 0 to 99,999,999, zero-padded.
        return "139" + String.format("%08d", (long) (Math.random() * 1e8));
    }

    /** A new valid resident ID number each run (17 digits and their check character), apart from WalletScreens.loginVerified's. */
    static String newIdNumber() {
        // Fourteen fixed digits plus three random ones make 17. The fixed part ends in 0202 where
        // loginVerified's ends in 0101, so the two never produce the same number.
        String digits = "61082119900202" + String.format("%03d", (long) (Math.random() * 1000));
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (digits.charAt(i) - '0') * weights[i];
        }
        // The same MOD 11-2 check character as WalletScreens.idNumber, taken from the remainder of
        // the weighted sum.
        return digits + "10X98765432".charAt(sum % 11);
    }
}
