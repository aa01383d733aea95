/*
 * Resets a password through the SMS flow, then proves the change by logging in with the new
 * password and failing with the old one.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class InsuredFindPwdActivityTest {

    @Test
    public void theNewPasswordIsTheOneThatLogsIn() throws Exception {
        String phone = newPhone();
        account(phone, "old123");
        InsuredFindPwdActivity screen = open(InsuredFindPwdActivity.class);
        type(screen.phoneEditText, phone);
        tap(screen.getCodeButton);
        // The code button turns disabled once a code has been sent, so waiting on it makes sure
        // the server has issued the code before it is read.
        await(() -> !screen.getCodeButton.isEnabled());
        // Takes the code the server issued for this phone, so the screen's code check passes.
        type(screen.codeEditText, Backend.smsCode(phone));
        type(screen.passwordEditText, "new456");
        type(screen.confirmPasswordEditText, "new456");
        tap(screen.submitButton);
        // The success toast comes before the server is asked to log in, so this wait orders the
        // two checks.
        awaitToast("修改成功，请重新登录");

        assertTrue(logsIn(phone, "new456"));
        assertFalse(logsIn(phone, "old123"));
    }
}
