/*
 * Posts a name and an ID number as a JSON body through HttpUtil.postJson. The reply arrives as
 * this class, and its DataBean holds a single ifSet string.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 是否已设置钱包密码
 */
public class IfSetPwdModel {
    private int code;
    private DataBean data;
    private String msg;

    public static void sendIfSetPwdRequest(final String tag, String name, String idNumber, final ApiCallback<IfSetPwdModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("idNumber", idNumber);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/ifSetPwd", jsonObject.toJSONString(), callback);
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
         * This is a String, not a boolean, so callers must compare it against the server's marker
         * text. If the value is absent it stays null.
         */
        private String ifSet;

        public String getIfSet() {
            return ifSet;
        }

        public void setIfSet(String ifSet) {
            this.ifSet = ifSet;
        }
    }
}
