package com.eldatro.smyb_android.ui.insured.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import network.ApiCallback;
import server.Backend;

/** Models post to the backend stand-in; the callback gets the parsed reply on the main thread. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelRequestsTest {

    /** [0] the model passed to onSuccess, [1] the message passed to onFailure, [2] ran on the main thread. */
    private final Object[] got = new Object[3];

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", done.getAsBoolean());
    }

    @Test
    public void sendMessageThenSmsLoginChecksTheIssuedCode() throws Exception {
        SendMessageModel.sendSendMessageRequest("t", "13800000001", new ApiCallback<SendMessageModel>() {
            @Override
            public void onSuccess(SendMessageModel data) {
                got[0] = data;
                got[2] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFailure(SendMessageModel data, String msg) {
                got[1] = msg;
            }
        });
        await(() -> got[0] != null || got[1] != null);
        SendMessageModel sent = (SendMessageModel) got[0];
        assertEquals(Boolean.TRUE, got[2]);
        assertNotNull(sent.getData().getRequestId());
        String code = Backend.smsCode("13800000001");
        assertEquals(6, code.length());

        String wrong = code.equals("000000") ? "111111" : "000000";
        InsuredLoginModel.sendInsuredSmsCodeLoginRequest("t", "13800000001", wrong, sent.getData().getRequestId(),
                sent.getData().getBizId(), new ApiCallback<InsuredLoginModel>() {
                    @Override
                    public void onSuccess(InsuredLoginModel data) {
                        got[0] = data;
                    }

                    @Override
                    public void onFailure(InsuredLoginModel data, String msg) {
                        got[1] = msg;
                    }
                });
        got[0] = null;
        await(() -> got[0] != null || got[1] != null);
        assertEquals("验证码错误", got[1]);
    }
}
