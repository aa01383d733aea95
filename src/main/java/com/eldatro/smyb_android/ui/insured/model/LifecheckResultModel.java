/*
 * Reports the outcome of a liveness check and holds the reply. The static sender posts id and res
 * as a JSON body. The reply's DataBean returns an id and a faceImageUrl, which match the faceId
 * and faceImageUrl values that IdcardfaceValidateModel's sender takes.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 活体检测结果
 */
public class LifecheckResultModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * res is sent unchanged as a String, so whatever text the check produced reaches the server
     * without being parsed here.
     */
    public static void sendLifecheckResultRequest(final String tag, String id, String res, final ApiCallback<LifecheckResultModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("id", id);
        jsonObject.put("res", res);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/lifecheckResult", jsonObject.toJSONString(), callback);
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
        private String id;
        private String faceImageUrl;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFaceImageUrl() {
            return faceImageUrl;
        }

        public void setFaceImageUrl(String faceImageUrl) {
            this.faceImageUrl = faceImageUrl;
        }
    }
}
