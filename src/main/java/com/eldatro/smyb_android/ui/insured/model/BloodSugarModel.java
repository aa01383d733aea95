/*
 * Requests the blood sugar readings for a date range and describes the reply, whose data holds up
 * to three values in numbered fields. Unlike the blood pressure model, these slots have no time
 * fields, so a reading's time is not carried here. The code, message and server time are strings.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 某日血糖(最近3次)
 */
public class BloodSugarModel {
    private String code;
    private String msg;
    private String server_time;
    private DataBean data;

    /**
     * Only the date range is sent, under StartDate and EndDate; there is no paging.
     */
    public static void sendBloodSugarRequest(final String tag, String startDate, String endDate, final ApiCallback<BloodSugarModel> callback) {
        JSONObject params = new JSONObject();
        params.put("StartDate", startDate);
        params.put("EndDate", endDate);
        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/getBloodSugar", params.toJSONString(), callback);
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
     * The slots bloodSugar1 to bloodSugar3 are strings; a slot that the reply leaves out keeps the
     * default null.
     */
    public static class DataBean {
        private String bloodSugar1;
        private String bloodSugar2;
        private String bloodSugar3;

        public String getBloodSugar1() {
            return bloodSugar1;
        }

        public void setBloodSugar1(String bloodSugar1) {
            this.bloodSugar1 = bloodSugar1;
        }

        public String getBloodSugar2() {
            return bloodSugar2;
        }

        public void setBloodSugar2(String bloodSugar2) {
            this.bloodSugar2 = bloodSugar2;
        }

        public String getBloodSugar3() {
            return bloodSugar3;
        }

        public void setBloodSugar3(String bloodSugar3) {
            this.bloodSugar3 = bloodSugar3;
        }
    }
}
