/*
 * Starts a liveness check. The static sender posts an empty JSON object, and the reply's DataBean
 * supplies checkUrl, id and token. The id has the same name as the id that LifecheckResultModel's
 * sender posts together with the check result.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 活体检测初始化
 */
public class LifecheckInitModel {
    private int code;
    private DataBean data;
    private String msg;

    public static void sendLifecheckInitRequest(final String tag, final ApiCallback<LifecheckInitModel> callback) {
        JSONObject jsonObject = new JSONObject();
        // An empty JSONObject serializes as {}, so a body is still sent. The request carries no
        // input from the caller beyond the tag.
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/lifecheckInit", jsonObject.toJSONString(), callback);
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
        private String checkUrl;
        private String id;
        private String token;

        public String getCheckUrl() {
            return checkUrl;
        }

        public void setCheckUrl(String checkUrl) {
            this.checkUrl = checkUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
