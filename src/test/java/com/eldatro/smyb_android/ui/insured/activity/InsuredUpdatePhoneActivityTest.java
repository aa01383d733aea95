/*
 * Walks a logged-in user through changing the phone number from the settings screen. A code is
 * sent to the new number and submitted, and then both the stored number and the settings row show
 * the new one. Feedback sent with the new number and a password change must still work, and the
 * user must then be able to log in with the new number and the new password.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.InsuredUserDb;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class InsuredUpdatePhoneActivityTest {

    @Test
    public void theCodeGoesToTheNewNumberWhichThenLogsIn() throws Exception {
        String phone = newPhone();
        String newPhone = newPhone();
        account(phone, "abc123");
        login(phone, "abc123");
        InsuredSettingActivity settings = open(InsuredSettingActivity.class);
        tap(settings.phoneLayout);
        InsuredUpdatePhoneActivity screen = next(settings, InsuredUpdatePhoneActivity.class);
        // The masked form keeps the characters from index 7 onward, so an 11-digit number shows
        // its last four digits after the fixed mask.
        assertTrue(screen.tvTip.getText().toString().endsWith("139****" + phone.substring(7)));

        type(screen.etPhone, newPhone);
        tap(screen.btnGetCode);
        // Waiting for the send button to become disabled ensures the code request has been handled
        // before the code is read back from the backend.
        await(() -> !screen.btnGetCode.isEnabled());
        type(screen.etCode, Backend.smsCode(newPhone));
        tap(screen.btnSubmit);
        await(screen::isFinishing);

        assertEquals(newPhone, InsuredUserDb.getPhoneNumber());
        assertEquals("139****" + newPhone.substring(7), settings.phoneText.getText().toString());
        FreeBackActivity feedback = open(FreeBackActivity.class);
        type(feedback.descriptionEdit, "换号后的反馈");
        type(feedback.phoneEdit, newPhone);
        tap(feedback.submitButton);
        await(feedback::isFinishing);
        // The password change is made on the settings screen that is still open, so it runs under
        // the account that now has the new number.
        changePassword(settings, "abc123", "xyz789");
        assertTrue(logsIn(newPhone, "xyz789"));
    }
}
