/*
 * Requests one page of blood pressure readings for a date range and describes the reply. The reply
 * holds a code, a message, the server time and a list of readings. The callback is typed with this
 * class, so its fields and getters give the shape the reply is read into. Every value, paging
 * numbers included, travels as a string.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 血压记录列表
 */
public class BloodPressureDetailModel {
    /**
     * A string here, unlike the int code of the models built for the other service.
     */
    private String code;
    private String msg;
    private String server_time;
    /**
     * One entry per reading on the requested page; it stays null if the reply carries no data.
     */
    private List<DataBean> data;

    /**
     * The parameters go out unchecked, under capitalised keys (PageIndex, PageSize, StartDate,
     * EndDate). The tag is passed to HttpUtil unchanged, and the page size and date format are
     * whatever the caller gives. The request is only sent here; the reply reaches the caller
     * through the callback.
     */
    public static void sendBloodPressureDetailRequest(final String tag, String pageIndex, String pageSize, String startDate, String endDate, final ApiCallback<BloodPressureDetailModel> callback) {
        JSONObject params = new JSONObject();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("StartDate", startDate);
        params.put("EndDate", endDate);
        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/getBloodPressureList", params.toJSONString(), callback);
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One reading holding its measurement time, systolic and diastolic values and heart rate, each
     * kept as the string the reply gives.
     */
    public static class DataBean {
        private String bloodPressureMTime;
        private String systolicBloodPressure;
        private String diastolicBloodPressure;
        private String heartRate;

        public String getBloodPressureMTime() {
            return bloodPressureMTime;
        }

        public void setBloodPressureMTime(String bloodPressureMTime) {
            this.bloodPressureMTime = bloodPressureMTime;
        }

        public String getSystolicBloodPressure() {
            return systolicBloodPressure;
        }

        public void setSystolicBloodPressure(String systolicBloodPressure) {
            this.systolicBloodPressure = systolicBloodPressure;
        }

        public String getDiastolicBloodPressure() {
            return diastolicBloodPressure;
        }

        public void setDiastolicBloodPressure(String diastolicBloodPressure) {
            this.diastolicBloodPressure = diastolicBloodPressure;
        }

        public String getHeartRate() {
            return heartRate;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }
    }
}
