/*
 * Requests one page of electronic medical records for a date range. The reply holds a code, a
 * message, the server time and a list of entries. Each entry holds a creation time and an
 * attachment address. The request uses the same capitalised paging and date keys as the health
 * record lists.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 电子病历列表
 */
public class ElectMedicalRecordListModel_MHR {
    private String code;
    private String msg;
    private String server_time;
    /**
     * One entry per record on the requested page; it stays null if the reply carries no data.
     */
    private List<DataBean> data;

    /**
     * The tag is passed to HttpUtil unchanged, and paging and dates are sent as the strings given.
     */
    public static void sendElectMedicalRecordListRequest(final String tag, String pageIndex, String pageSize, String startDate, String endDate, final ApiCallback<ElectMedicalRecordListModel_MHR> callback) {
        JSONObject params = new JSONObject();
        params.put("PageIndex", pageIndex);
        params.put("PageSize", pageSize);
        params.put("StartDate", startDate);
        params.put("EndDate", endDate);
        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/getElectronicMedicalRecordList", params.toJSONString(), callback);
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
     * One record: its creation time and the address of its attachment, both kept as the strings
     * the reply gives.
     */
    public static class DataBean {
        private String createDT;
        private String electronicMedicalRecordAccessoryUrl;

        public String getCreateDT() {
            return createDT;
        }

        public void setCreateDT(String createDT) {
            this.createDT = createDT;
        }

        public String getElectronicMedicalRecordAccessoryUrl() {
            return electronicMedicalRecordAccessoryUrl;
        }

        public void setElectronicMedicalRecordAccessoryUrl(String electronicMedicalRecordAccessoryUrl) {
            this.electronicMedicalRecordAccessoryUrl = electronicMedicalRecordAccessoryUrl;
        }
    }
}
