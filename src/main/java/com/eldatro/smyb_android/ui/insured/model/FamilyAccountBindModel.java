/*
 * Submits a family account binding and describes the reply. The reply has an int code, a message
 * and a data object with one flag.
 */
package com.eldatro.smyb_android.ui.insured.model;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 家庭账户绑定提交
 */
public class FamilyAccountBindModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * The body is the JSON text the caller builds, sent as given; this method adds no keys and
     * checks nothing.
     */
    public static void sendFamilyAccountRequest(final String tag, String json, final ApiCallback<FamilyAccountBindModel> callback) {
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/familyAccountSubmit", json, callback);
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
         * A string flag taken from the reply; nothing here reads it, so callers compare its text
         * themselves.
         */
        private String isVerifyFace;

        public String getIsVerifyFace() {
            return isVerifyFace;
        }

        public void setIsVerifyFace(String isVerifyFace) {
            this.isVerifyFace = isVerifyFace;
        }
    }
}
