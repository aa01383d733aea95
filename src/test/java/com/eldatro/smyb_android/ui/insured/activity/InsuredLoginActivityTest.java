/*
 * Covers the two ways to log in: by password and by SMS code. The password test first refuses
 * login until the agreement is accepted through a consent dialog. It then refuses a wrong
 * password. Only after that does it accept the right one, storing the user and the login state and
 * moving on to the main screen.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.core.InsuredUserDb;
import server.Backend;
import store.SmrzTokenStore;

@RunWith(RobolectricTestRunner.class)
public class InsuredLoginActivityTest {

    /**
     * Passes `backPager` 1 in the launch intent; the password test expects `InsuredMainActivity`
     * as the next screen after login.
     */
    private static InsuredLoginActivity openLogin() {
        return open(InsuredLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InsuredLoginActivity.class).putExtra("backPager", 1));
    }

    @Test
    public void passwordLoginSavesTheUserAndReturnsToTheMainScreen() throws Exception {
        String phone = newPhone();
        account(phone, "abc123");
        InsuredLoginActivity screen = openLogin();
        type(screen.accountInput, phone);
        type(screen.passwordInput, "abc999");
        // Unticks the agreement, so the first tap on login shows the consent dialog instead of
        // logging in.
        screen.agreementCheckBox.setChecked(false);
        tap(screen.loginButton);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(consent.isShowing());
        // Accepting consent ticks the agreement box but does not log in; a second tap is still
        // needed.
        tap(consent.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(screen.agreementCheckBox.isChecked());

        tap(screen.loginButton);
        awaitToast("账号或密码错误");
        assertFalse(InsuredUserDb.isLoggedIn());

        type(screen.passwordInput, "abc123");
        tap(screen.loginButton);
        await(screen::isFinishing);
        assertEquals(phone, InsuredUserDb.getPhoneNumber());
        // Login state 1 is the value published after a successful login.
        assertEquals(Integer.valueOf(1), SmrzTokenStore.getLoginState().getValue());
        next(screen, InsuredMainActivity.class);
    }

    @Test
    public void smsCodeLoginWithTheIssuedCode() throws Exception {
        String phone = newPhone();
        account(phone, "abc123");
        InsuredLoginActivity screen = openLogin();
        // Tab 1 switches to code login; the password field then takes the SMS code, as typed
        // below.
        tap(screen.tabLayout.getTitleView(1));
        type(screen.accountInput, phone);
        tap(screen.sendCodeButton);
        // Waits for the send button to turn disabled, which means the code has been issued before
        // it is read from the server.
        await(() -> !screen.sendCodeButton.isEnabled());
        type(screen.passwordInput, Backend.smsCode(phone));
        screen.agreementCheckBox.setChecked(true);
        tap(screen.loginButton);
        await(screen::isFinishing);
        assertEquals(phone, InsuredUserDb.getPhoneNumber());
    }
}
