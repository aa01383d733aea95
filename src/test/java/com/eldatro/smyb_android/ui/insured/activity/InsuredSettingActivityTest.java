package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Issue 7 jobs 4 (change password), 5 (phone shown masked) and 6 (update check, delete account). */
@RunWith(RobolectricTestRunner.class)
public class InsuredSettingActivityTest {

    @Test
    public void changedPasswordLogsInAndADeletedAccountIsGone() throws Exception {
        String phone = newPhone();
        account(phone, "abc123");
        login(phone, "abc123");
        InsuredSettingActivity settings = open(InsuredSettingActivity.class);
        assertEquals("139****" + phone.substring(7), settings.phoneText.getText().toString());
        tap(settings.updateLayout);
        awaitToast("已是最新版本");

        tap(settings.passwordLayout);
        InsuredUpdatePwdActivity change = next(settings, InsuredUpdatePwdActivity.class);
        type(change.etOldPwd, "abc123");
        type(change.etNewPwd, "xyz789");
        type(change.etConfirmPwd, "xyz789");
        tap(change.btnSubmit);
        awaitToast("密码修改成功,请重新登录");
        next(change, InsuredLoginActivity.class);
        assertTrue(logsIn(phone, "xyz789"));
        assertFalse(logsIn(phone, "abc123"));

        login(phone, "xyz789");
        tap(settings.logoutLayout);
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        awaitToast("注销成功");
        next(settings, InsuredLoginActivity.class);
        assertFalse(logsIn(phone, "xyz789"));
    }
}
