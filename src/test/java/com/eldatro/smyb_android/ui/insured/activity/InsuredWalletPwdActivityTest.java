/*
 * Drives the wallet-password menu for a logged-in user. At first the menu offers only "set". After
 * a password is set, it offers "update" and "reset". Each sub-screen is reached through the menu's
 * started intent, and the test fills each one with an SMS code from the backend. The reset ends in
 * a face check, which the web screen's result completes. Results are passed back by hand: the set
 * screen's OK goes to the menu, and the face page's result goes to the reset screen. Without this,
 * neither screen reacts.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class InsuredWalletPwdActivityTest {
    @Test
    public void setThenChangeAndTheMenuFollowsTheStandIn() throws Exception {
        String phone = newPhone();
        String id = newIdNumber();
        account(phone, "abc123");
        login(phone, "abc123");
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(app, InsuredWalletPwdActivity.class).putExtra("name", "张三").putExtra("idNumber", id);
        InsuredWalletPwdActivity menu = open(InsuredWalletPwdActivity.class, launch);
        // The menu fetches its state asynchronously, so the test waits until "set" is visible and
        // "update" is gone.
        await(() -> menu.layoutSetPwd.getVisibility() == View.VISIBLE && menu.layoutUpdatePwd.getVisibility() == View.GONE);

        tap(menu.layoutSetPwd);
        // The intent is peeked rather than taken, and kept so the menu can later be given a result
        // for exactly this request.
        Intent setIntent = shadowOf(menu).peekNextStartedActivity();
        SetInsureWalletPwdActivity set = next(menu, SetInsureWalletPwdActivity.class);
        // The set screen arrives with the logged-in phone number already filled in.
        assertEquals(phone, set.phoneEdit.getText().toString());
        fill(set, phone, "123456");
        tap(set.submitButton);
        await(set::isFinishing);
        // Robolectric does not deliver the finished screen's result to its caller, so the OK
        // result is handed to the menu here; only then does the menu switch to "update" and
        // "reset".
        shadowOf(menu).receiveResult(setIntent, Activity.RESULT_OK, null);
        await(() -> menu.layoutUpdatePwd.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, menu.layoutSetPwd.getVisibility());
        assertEquals(View.VISIBLE, menu.layoutResetPwd.getVisibility());

        tap(menu.layoutUpdatePwd);
        UpdateInsuredWalletPwdActivity update = next(menu, UpdateInsuredWalletPwdActivity.class);
        type(update.oldPwdEdit, "123456");
        fill(update, phone, "654321");
        tap(update.submitButton);
        awaitToast("支付密码修改成功");

        // Reset goes through a face check, so camera permission is granted before that screen is
        // opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(menu.layoutResetPwd);
        ResetInsuredWalletPwdActivity reset = next(menu, ResetInsuredWalletPwdActivity.class);
        fill(reset, phone, "112233");
        tap(reset.submitButton);
        // The reset screen starts the face page only after its request returns, so the test waits
        // for a queued start.
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        Intent page = shadowOf(reset).peekNextStartedActivity();
        SmrzWebActivity face = next(reset, SmrzWebActivity.class);
        // Gives back the token from the reset screen's launch intent, acting as the liveness
        // page's callback; the page then finishes with its result.
        face.notifyResult(page.getStringExtra("token"));
        await(face::isFinishing);
        shadowOf(reset).receiveResult(page, Activity.RESULT_OK, shadowOf(face).getResultIntent());
        awaitToast("密码重置成功！");
    }

    /**
     * Serves the set, update and reset screens, which this signature shows to be
     * SetInsureWalletPwdActivity types. It requests a code, waits for the button to become
     * disabled, types the backend's code for the phone, and enters the password twice.
     */
    private static void fill(SetInsureWalletPwdActivity screen, String phone, String password) throws Exception {
        tap(screen.sendCodeButton);
        await(() -> !screen.sendCodeButton.isEnabled());
        type(screen.codeEdit, Backend.smsCode(phone));
        type(screen.passwordEdit, password);
        type(screen.confirmPasswordEdit, password);
    }
}
