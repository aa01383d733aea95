/*
 * Fetches one page of a person's yearly insurance enrolment records and holds the reply. The
 * static sender maps the ID number, the paging values and the date range onto the server's field
 * names in one JSON body. The reply's DataBean holds insuranceList, with one InsuranceListBean per
 * year giving its status and a remark.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 参保记录查询
 */
public class InsuranceRecordModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * pageIndex and pageSize go out as pageNumN and pageSizeN, and startDate and endDate go out as
     * beginTime and endTime. These are the same paging and range keys that FreeBackResultModel
     * uses, so callers can share their paging values.
     */
    public static void sendInsuranceRecordRequest(final String tag, String idNumber, String pageIndex, String pageSize, String startDate, String endDate, final ApiCallback<InsuranceRecordModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNumber", idNumber);
        jsonObject.put("pageNumN", pageIndex);
        jsonObject.put("pageSizeN", pageSize);
        jsonObject.put("beginTime", startDate);
        jsonObject.put("endTime", endDate);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/insuranceQuery", jsonObject.toJSONString(), callback);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        /**
         * This list stays null until it is set, so check it before iterating.
         */
        private List<InsuranceListBean> insuranceList;

        public List<InsuranceListBean> getInsuranceList() {
            return insuranceList;
        }

        public void setInsuranceList(List<InsuranceListBean> insuranceList) {
            this.insuranceList = insuranceList;
        }

        public static class InsuranceListBean {
            /**
             * The year, status and remark are all kept as text, so any arithmetic or numeric
             * ordering on the year has to parse it first.
             */
            private String insuranceYear;
            private String insuranceStatus;
            private String remark;

            public String getInsuranceYear() {
                return insuranceYear;
            }

            public void setInsuranceYear(String insuranceYear) {
                this.insuranceYear = insuranceYear;
            }

            public String getInsuranceStatus() {
                return insuranceStatus;
            }

            public void setInsuranceStatus(String insuranceStatus) {
                this.insuranceStatus = insuranceStatus;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
