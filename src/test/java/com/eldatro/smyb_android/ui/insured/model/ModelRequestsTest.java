/*
 * Calls the app's request models against a backend started once for the class and checks what
 * reaches the callbacks. Each request is asynchronous; callbacks write into the shared got array,
 * and await drives the main looper until the expected slot is filled. The tests chain requests,
 * feeding one reply into the next: the SMS request id and code into registration, a stored reading
 * into the detail query, and the uploaded image path into the OCR call.
 */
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

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import com.alibaba.fastjson.JSON;

import com.eldatro.smyb_android.base.BaseModel;

import network.ApiCallback;
import network.HttpCallback;
import server.Backend;

/** Models post to the backend stand-in; the callback gets the parsed reply on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ModelRequestsTest {

    /** [0] the model passed to onSuccess, [1] the message passed to onFailure, [2] ran on the main thread. */
    private final Object[] got = new Object[3];

    /**
     * Runs once before any test, so every test in the class talks to the same running backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * round so callbacks posted there run; fails with "no callback" if the condition never holds.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no callback", done.getAsBoolean());
    }

    @Test
    public void registerChecksTheIssuedSmsCode() throws Exception {
        SendMessageModel.sendSendMessageRequest("t", "13700000051", new ApiCallback<SendMessageModel>() {
            @Override
            public void onSuccess(SendMessageModel data) {
                got[0] = data;
                // Records whether the callback ran on the main thread, which is asserted after the
                // wait.
                got[2] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFailure(SendMessageModel data, String msg) {
                got[1] = msg;
            }
        });
        // Waits for either outcome so a failure ends the wait early; the cast below then assumes
        // success.
        await(() -> got[0] != null || got[1] != null);
        SendMessageModel sent = (SendMessageModel) got[0];
        assertEquals(Boolean.TRUE, got[2]);
        assertNotNull(sent.getData().getRequestId());
        // The code issued for this number is read back and used to build both a wrong and a right
        // registration.
        String code = Backend.smsCode("13700000051");
        assertEquals(6, code.length());

        ApiCallback<BaseModel> registered = new ApiCallback<BaseModel>() {
            @Override
            public void onSuccess(BaseModel data) {
                got[0] = data;
                got[2] = Looper.myLooper() == Looper.getMainLooper();
            }

            @Override
            public void onFailure(BaseModel data, String msg) {
                got[1] = msg;
            }
        };
        // Any six-digit value that differs from the issued code; for an issued 000000 this picks
        // 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        // Clears the send reply and the thread flag so the waits below see only registration
        // callbacks; got[1] is still null because the send succeeded.
        got[0] = got[2] = null;
        BaseModel.sendAppRegisterRequest("t", "13700000051", wrong, "abc123", sent.getData().getRequestId(),
                sent.getData().getBizId(), registered);
        // The wrong code must fail; got[0] stays null because failures only write got[1], so the
        // next wait can only end on a success.
        await(() -> got[1] != null);
        assertEquals("验证码错误", got[1]);

        BaseModel.sendAppRegisterRequest("t", "13700000051", code, "abc123", sent.getData().getRequestId(),
                sent.getData().getBizId(), registered);
        await(() -> got[0] != null);
        assertEquals("注册成功", ((BaseModel) got[0]).getMsg());
        assertEquals(Boolean.TRUE, got[2]);
    }

    @Test
    public void healthRecordsAreStoredAndListedOverHttps() throws Exception {
        ApiCallback<BaseModel_yl> submitted = new ApiCallback<BaseModel_yl>() {
            @Override
            public void onSuccess(BaseModel_yl data) {
                got[0] = data;
            }

            @Override
            public void onFailure(BaseModel_yl data, String msg) {
                got[1] = msg;
            }
        };
        // Empty systolic value: the request must come back through onFailure with the empty-value
        // message.
        BaseModel_yl.sendSubmitBloodPressureRequest("t", "", "80", "70", "2026-12-01 08:00:00", submitted);
        await(() -> got[1] != null);
        assertEquals("测量值不能为空", got[1]);

        BaseModel_yl.sendSubmitBloodPressureRequest("t", "131", "85", "72", "2026-12-01 08:00:00", submitted);
        await(() -> got[0] != null);
        // Clears the submit reply so the wait below ends only on the detail reply; got[1] still
        // holds the earlier failure message, which no later wait reads.
        got[0] = null;
        // Page 0 of size 10, limited to that single day, should list the reading just stored
        // first.
        BloodPressureDetailModel.sendBloodPressureDetailRequest("t", "0", "10", "2026-12-01", "2026-12-01",
                new ApiCallback<BloodPressureDetailModel>() {
                    @Override
                    public void onSuccess(BloodPressureDetailModel data) {
                        got[0] = data;
                    }

                    @Override
                    public void onFailure(BloodPressureDetailModel data, String msg) {
                        got[1] = msg;
                    }
                });
        await(() -> got[0] != null);
        List<BloodPressureDetailModel.DataBean> list = ((BloodPressureDetailModel) got[0]).getData();
        assertEquals("131", list.get(0).getSystolicBloodPressure());
        assertEquals("2026-12-01 08:00:00", list.get(0).getBloodPressureMTime());
    }

    @Test
    public void ocrReadsTheWordsOfTheUploadedImage() throws Exception {
        byte[] text = "姓名:张三\n公民身份号码:110101199003074514".getBytes(StandardCharsets.UTF_8);
        // A minimal JPEG: start-of-image marker, a comment segment marker, its two-byte big-endian
        // length, the text, then the end-of-image marker, which makes 8 bytes beyond the text.
        byte[] jpeg = new byte[text.length + 8];
        jpeg[0] = (byte) 0xff;
        jpeg[1] = (byte) 0xd8;
        jpeg[2] = (byte) 0xff;
        jpeg[3] = (byte) 0xfe;
        // The segment length counts its own two length bytes plus the text; for 100 text bytes it
        // is 102, high byte 0 and low byte 102.
        jpeg[4] = (byte) ((text.length + 2) >> 8);
        jpeg[5] = (byte) (text.length + 2);
        System.arraycopy(text, 0, jpeg, 6, text.length);
        jpeg[jpeg.length - 2] = (byte) 0xff;
        jpeg[jpeg.length - 1] = (byte) 0xd9;
        File file = File.createTempFile("idcard", ".jpg");
        Files.write(file.toPath(), jpeg);

        SmFileUploadModel.sendFileUploadRequest_insured("t", file, new ApiCallback<SmFileUploadModel>() {
            @Override
            public void onSuccess(SmFileUploadModel data) {
                // Keeps only the returned image path, which the OCR call below appends to the
                // server's base address to form a full URL.
                got[0] = data.getData().getImgPath();
            }

            @Override
            public void onFailure(SmFileUploadModel data, String msg) {
                got[1] = msg;
            }
        });
        await(() -> got[0] != null);
        BaiduyunModel.sendCertInfoRequest("t", "token", "http://api.insured.example:38858" + got[0], new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                got[2] = response;
            }

            @Override
            public void onFailure(String errorKey, String errorMsg) {
                got[1] = errorMsg;
            }
        });
        await(() -> got[2] != null);
        // The name carried in the comment segment is expected back as the words of the name field
        // in words_result.
        assertEquals("张三", JSON.parseObject((String) got[2]).getJSONObject("words_result").getJSONObject("姓名").getString("words"));
    }
}
