package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.activity.Jobs.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.frame.compiler.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.InsuredUserDb;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class InsuredUpdatePhoneActivityTest {

    @Test
    public void theCodeGoesToTheNewNumberWhichThenLogsIn() throws Exception {
        account("13900000031", "abc123");
        login("13900000031", "abc123");
        InsuredUpdatePhoneActivity screen = open(InsuredUpdatePhoneActivity.class);
        assertTrue(screen.tvTip.getText().toString().endsWith("139****0031"));

        type(screen.etPhone, "13900000032");
        tap(screen.btnGetCode);
        await(() -> !screen.btnGetCode.isEnabled());
        type(screen.etCode, Backend.smsCode("13900000032"));
        tap(screen.btnSubmit);
        await(screen::isFinishing);

        assertEquals("13900000032", InsuredUserDb.getPhoneNumber());
        assertTrue(logsIn("13900000032", "abc123"));
    }
}
