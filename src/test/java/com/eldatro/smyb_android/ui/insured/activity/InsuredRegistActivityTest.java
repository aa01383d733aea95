/*
 * Registers a new phone number with an SMS code. It checks the countdown text and the refusal of
 * mismatched passwords, then the consent dialog, and last a registration that can log in. Before
 * any page is opened, the server has to be started, so that code sending and registration both
 * reach it.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class InsuredRegistActivityTest {

    @Test
    public void registersWithTheSmsCodeAfterTheRulesPass() throws Exception {
        Backend.start();
        InsuredRegistActivity screen = open(InsuredRegistActivity.class);
        String phone = newPhone();
        type(screen.phoneEdit, phone);
        tap(screen.getCodeView);
        await(() -> !screen.getCodeView.isEnabled());
        // The countdown label reads 50 to 69 seconds followed by "s", for example "60s" or "59s".
        assertTrue(screen.getCodeView.getText().toString().matches("[56][0-9]s"));

        type(screen.codeEdit, Backend.smsCode(phone));
        type(screen.passwordEdit, "abc123");
        type(screen.confirmPasswordEdit, "abc124");
        tap(screen.registerButton);
        // A confirmation that differs by one character is refused on the screen, with no account
        // created, which the next check confirms.
        assertEquals("两次密码输入不一样，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(logsIn(phone, "abc123"));

        type(screen.confirmPasswordEdit, "abc123");
        tap(screen.registerButton);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // Accepting consent only ticks the agreement box; registration needs another tap.
        tap(consent.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.agreeCheckBox.isChecked());

        tap(screen.registerButton);
        await(screen::isFinishing);
        // Logging in with the chosen password proves that the server holds the new account.
        assertTrue(logsIn(phone, "abc123"));
    }
}
