package com.dortano.multicriteriasdk.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The device SDK's result upload: the request it posts (logged before posting) carries the reading. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    final List<String> posted = new ArrayList<>();

    @After
    public void tearDown() {
        LogUtils.listener = null;
    }

    JSONObject upload(String protocol, String data) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a")};
        LogUtils.listener = new LogUtils.LogListener() {
            public void d(String tag, String msg) {
                if (HttpUtils.TAG.equals(tag) && msg.startsWith("{")) posted.add(msg);
            }
            public void e(String tag, String msg) {}
            public void i(String tag, String msg) {}
            public void v(String tag, String msg) {}
            public void w(String tag, String msg) {}
        };
        SNDevice device = new SNDevice();
        device.setMac("C8:00:00:00:00:01");
        device.setSn("SN1");
        device.setDataProtocolCode(protocol);
        BaseDetectionData reading = new BaseDetectionData();
        reading.setCode("04");
        reading.setData(data);
        HttpUtils.uploadDetectionData(device, reading, "AA55");
        return JSON.parseObject(posted.get(0)).getJSONObject("indexData");
    }

    @Test
    public void analyzerGlucoseReadingIsPostedWithItsValue() {
        JSONObject sent = upload("sino_standard_ble_01", "{\"result\":{\"GLU\":{\"value\":\"5.6\",\"unit\":\"mmol/L\"}}}");
        assertEquals("5.6", sent.getJSONObject("GLU").getString("result"));
    }

    @Test
    public void hbA1cInPercentIsPostedAsRead() {
        JSONObject sent = upload("pch_50_ble", "{\"result\":{\"HbA1c\":{\"value\":\"6.5\",\"unit\":\"%\"}}}");
        assertEquals("6.5", sent.getJSONObject("HbA1c").getString("result"));
    }
}
