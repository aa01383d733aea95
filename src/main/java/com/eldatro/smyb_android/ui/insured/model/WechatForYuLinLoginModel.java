/*
 * Sends the single sign-on request and describes its reply, whose data field stays an encrypted
 * string until it is turned into WechatForYuLinLoginDataModel.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 医保H5单点登录，data为AES加密的accessToken
 */
public class WechatForYuLinLoginModel {
    private int code;
    private String data;
    private String msg;

    /**
     * authCode serves twice, as a body field and as the request tag given to HttpUtil.postJson;
     * data is sent exactly as the caller passes it.
     */
    public static void sendWechatForYuLinLoginRequest(final String authCode, String data, final ApiCallback<WechatForYuLinLoginModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("authCode", authCode);
        jsonObject.put("data", data);
        HttpUtil.postJson(authCode, "https://api.service.example:48848/sm/smInterface/wechatForYuLinLogin", jsonObject.toJSONString(), callback);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
