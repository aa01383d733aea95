/*
 * Asks the server to compare a captured face with the identity given by a name and certificate
 * number, and holds the verdict. The static sender posts faceId, name, certNo and faceImageUrl as
 * one JSON body. The reply's DataBean carries incorrect, a numeric score and an id.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 人脸与身份证比对
 */
public class IdcardfaceValidateModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * Each argument is stored under its own name with no check here, so a null or empty value goes
     * into the body as given. The body is rebuilt on every call.
     */
    public static void sendIdcardfaceValidateRequest(final String tag, String faceId, String name, String certNo, String faceImageUrl, final ApiCallback<IdcardfaceValidateModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("faceId", faceId);
        jsonObject.put("name", name);
        jsonObject.put("certNo", certNo);
        jsonObject.put("faceImageUrl", faceImageUrl);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/idcardfaceValidate", jsonObject.toJSONString(), callback);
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
         * This field is a primitive int and score is a double, so a value that is never set reads
         * as 0 or 0.0 rather than null.
         */
        private int incorrect;
        private double score;
        private String id;

        public int getIncorrect() {
            return incorrect;
        }

        public void setIncorrect(int incorrect) {
            this.incorrect = incorrect;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
