/*
 * Asks the app service whether an update exists and describes its reply. The reply has an int
 * code, a message and one data object holding the update's number, text, download address and a
 * forcing flag. Its code is an int, like the other models for this service.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 版本更新检查
 */
public class CheckVersionUpdateModel {
    private int code;
    private DataBean data;
    private String msg;

    public static void sendCheckVersionUpdateRequest(final String tag, final ApiCallback<CheckVersionUpdateModel> callback) {
        // Has no entries, so the request body is the JSON text {} and no parameter is sent.
        JSONObject jsonObject = new JSONObject();
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/checkVersionUpdate", jsonObject.toJSONString(), callback);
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
         * An int, unlike the other fields, so it can be compared numerically; a missing key leaves
         * it at 0.
         */
        private int interiorVersionNum;
        private String content;
        private String url;
        /**
         * A string flag, not a boolean, so callers compare its text.
         */
        private String isConstraint;

        public int getInteriorVersionNum() {
            return interiorVersionNum;
        }

        public void setInteriorVersionNum(int interiorVersionNum) {
            this.interiorVersionNum = interiorVersionNum;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIsConstraint() {
            return isConstraint;
        }

        public void setIsConstraint(String isConstraint) {
            this.isConstraint = isConstraint;
        }
    }
}
