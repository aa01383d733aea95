/*
 * Requests the blood pressure readings for a date range and describes the reply. Unlike the list
 * request, data is a single object, not a list. It carries up to four readings in numbered fields,
 * each value paired with a time field of the same number. The code, message and server time are
 * strings, as in the other models for this service.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 某日血压(最近4次)
 */
public class BloodPressureModel {
    private String code;
    private String msg;
    private String server_time;
    private DataBean data;

    /**
     * Only the date range is sent, under StartDate and EndDate; there is no paging, since the
     * reply has a fixed number of slots.
     */
    public static void sendBloodPressureRequest(final String tag, String startDate, String endDate, final ApiCallback<BloodPressureModel> callback) {
        JSONObject params = new JSONObject();
        params.put("StartDate", startDate);
        params.put("EndDate", endDate);
        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/getBloodPressure", params.toJSONString(), callback);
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

    /**
     * Slot n is bloodPressureN with its time bloodPressureMTimeN; reading a value with the time of
     * another number mismatches them.
     */
    public static class DataBean {
        /**
         * Each value is one string, so systolic and diastolic are not split into separate fields
         * here, unlike the list model. A slot that the reply leaves out keeps Java's default of
         * null.
         */
        private String bloodPressure1;
        private String bloodPressure2;
        private String bloodPressure3;
        private String bloodPressure4;
        /**
         * The time of reading 1; the three fields after it follow the same numbering as the
         * values.
         */
        private String bloodPressureMTime1;
        private String bloodPressureMTime2;
        private String bloodPressureMTime3;
        private String bloodPressureMTime4;

        /**
         * The getters and setters below only expose the slots; none of them checks that a value
         * and its time are both present.
         */
        public String getBloodPressure1() {
            return bloodPressure1;
        }

        public void setBloodPressure1(String bloodPressure1) {
            this.bloodPressure1 = bloodPressure1;
        }

        public String getBloodPressure2() {
            return bloodPressure2;
        }

        public void setBloodPressure2(String bloodPressure2) {
            this.bloodPressure2 = bloodPressure2;
        }

        public String getBloodPressure3() {
            return bloodPressure3;
        }

        public void setBloodPressure3(String bloodPressure3) {
            this.bloodPressure3 = bloodPressure3;
        }

        public String getBloodPressure4() {
            return bloodPressure4;
        }

        public void setBloodPressure4(String bloodPressure4) {
            this.bloodPressure4 = bloodPressure4;
        }

        public String getBloodPressureMTime1() {
            return bloodPressureMTime1;
        }

        public void setBloodPressureMTime1(String bloodPressureMTime1) {
            this.bloodPressureMTime1 = bloodPressureMTime1;
        }

        public String getBloodPressureMTime2() {
            return bloodPressureMTime2;
        }

        public void setBloodPressureMTime2(String bloodPressureMTime2) {
            this.bloodPressureMTime2 = bloodPressureMTime2;
        }

        public String getBloodPressureMTime3() {
            return bloodPressureMTime3;
        }

        public void setBloodPressureMTime3(String bloodPressureMTime3) {
            this.bloodPressureMTime3 = bloodPressureMTime3;
        }

        public String getBloodPressureMTime4() {
            return bloodPressureMTime4;
        }

        public void setBloodPressureMTime4(String bloodPressureMTime4) {
            this.bloodPressureMTime4 = bloodPressureMTime4;
        }
    }
}
