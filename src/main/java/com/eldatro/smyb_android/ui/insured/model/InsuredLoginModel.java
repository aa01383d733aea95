/*
 * Signs a user in by one of three routes and holds the common reply. The password, SMS-code and
 * fingerprint senders each build their own JSON body and post it through HttpUtil.postJson to a
 * separate endpoint. All three return this same class, so one callback type can handle every
 * route. The reply's DataBean describes the signed-in user: id, username, the isReal flag, real
 * name and ID number, phone, address and avatar path.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;
import android.util.Base64;
import java.nio.charset.StandardCharsets;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 登录(密码、验证码、指纹)
 */
public class InsuredLoginModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * The password goes out as Base64 of its UTF-8 bytes with NO_WRAP, so no line break is added.
     * For example, "abc" is sent as "YWJj". A null password throws NullPointerException at
     * getBytes before any request is made.
     */
    public static void sendInsuredLoginRequest(final String tag, String username, String password, final ApiCallback<InsuredLoginModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("username", username);
        jsonObject.put("password", Base64.encodeToString(password.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/appLogin", jsonObject.toJSONString(), callback);
    }

    /**
     * All four values go out unchanged under their own names, with no check here for null or empty
     * input. requestId and bizId therefore have to be the values the server expects for this phone
     * number.
     */
    public static void sendInsuredSmsCodeLoginRequest(final String tag, String phoneNumber, String smsCode, String requestId, String bizId, final ApiCallback<InsuredLoginModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNumber", phoneNumber);
        jsonObject.put("smsCode", smsCode);
        jsonObject.put("requestId", requestId);
        jsonObject.put("bizId", bizId);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/smsCodeLogin", jsonObject.toJSONString(), callback);
    }

    /**
     * Only userId is sent and the body contains no fingerprint data, so this call depends on
     * whatever check the caller ran before invoking it.
     */
    public static void sendAppLoginByFingerprintRequest(final String tag, String userId, final ApiCallback<InsuredLoginModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/fingerprintLogin", jsonObject.toJSONString(), callback);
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
        private String username;
        /**
         * isReal is a String, not a boolean, so any test on it compares text.
         */
        private String isReal;
        private String realname;
        private String realIdNumber;
        private String phoneNumber;
        private String addr;
        private String avatarPath;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getIsReal() {
            return isReal;
        }

        public void setIsReal(String isReal) {
            this.isReal = isReal;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getRealIdNumber() {
            return realIdNumber;
        }

        public void setRealIdNumber(String realIdNumber) {
            this.realIdNumber = realIdNumber;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public void setPhoneNumber(String phoneNumber) {
            this.phoneNumber = phoneNumber;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getAvatarPath() {
            return avatarPath;
        }

        public void setAvatarPath(String avatarPath) {
            this.avatarPath = avatarPath;
        }
    }
}
