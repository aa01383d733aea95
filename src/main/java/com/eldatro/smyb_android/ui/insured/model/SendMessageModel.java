/*
 * Builds a JSON body holding a phone number, posts it through HttpUtil to a fixed endpoint, and
 * defines the bean shape a reply is expected to take: an int code, a msg string and a nested
 * DataBean with bizId and requestId. The static method is the only entry point, and the instance
 * fields are reached only through getters and setters.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

public class SendMessageModel {

    private int code;
    private DataBean data;
    private String msg;

    /**
     * 获取发送短信的Model
     *
     * @param tag      tag
     * @param phoneNum 手机号
     * @param callback 回调
     */
    public static void sendSendMessageRequest(final String tag,
                                              String phoneNum,
                                              final ApiCallback<SendMessageModel> callback) {
        // The phone number goes under the key phoneNumber; fastjson's default serialization drops
        // null values, so a null phoneNum yields a body without that key rather than an explicit
        // null.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber", phoneNum);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/sendMessage", jsonObject.toJSONString(), callback);
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static class DataBean {
        private String bizId;
        private String requestId;

        public String getBizId() {
            return bizId;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setBizId(String bizId) {
            this.bizId = bizId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }
    }
}
