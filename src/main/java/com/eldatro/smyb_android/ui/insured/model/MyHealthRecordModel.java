/*
 * Fetches the user's latest health readings and holds the reply. The static sender posts an empty
 * JSON object, so the body names no user. The reply's DataBean carries bloodSugar and
 * systolicBloodPressure as Strings.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 我的健康档案(最新血糖、血压)
 */
public class MyHealthRecordModel {
    /**
     * This code is a String, as in FileUploadModel and unlike the int code of the appInterface
     * models, and it comes with a server_time String.
     */
    private String code;
    private String msg;
    private String server_time;
    private DataBean data;

    public static void sendMyHealthRecordRequest(final String tag, final ApiCallback<MyHealthRecordModel> callback) {
        JSONObject params = new JSONObject();
        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/getMyHealthRecord", params.toJSONString(), callback);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The readings stay as Strings, so an absent value is null rather than zero, and comparing
         * a reading against a threshold needs parsing first.
         */
        private String bloodSugar;
        private String systolicBloodPressure;

        public String getBloodSugar() {
            return bloodSugar;
        }

        public void setBloodSugar(String bloodSugar) {
            this.bloodSugar = bloodSugar;
        }

        public String getSystolicBloodPressure() {
            return systolicBloodPressure;
        }

        public void setSystolicBloodPressure(String systolicBloodPressure) {
            this.systolicBloodPressure = systolicBloodPressure;
        }
    }
}
