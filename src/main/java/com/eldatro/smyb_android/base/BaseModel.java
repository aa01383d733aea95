/*
 * Builds JSON request bodies for account, family-account, password, notice, avatar, image and
 * feedback calls and posts each one through HttpUtil.postJson, and also serves as the response
 * shape holding a numeric code and a message. Every static sender creates a fresh fastjson
 * JSONObject and fills fixed keys from its arguments. Some senders read the stored phone number or
 * username from InsuredUserDb, so a user must already be saved there when they run. The tag and
 * callback pass straight through to HttpUtil, and the class keeps no state between calls.
 */
package com.eldatro.smyb_android.base;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import network.HttpUtil;
import network.ApiCallback;

import app.core.InsuredUserDb;

/**
 * Instances carry only code and msg, and every sender takes an ApiCallback typed on this class, so
 * all these endpoints are handled with this same two-field shape.
 */
public class BaseModel {

    private int code;
    private String msg;


    /**
     * The phone number comes from InsuredUserDb rather than a parameter, so it is whatever number
     * is stored there at the moment of the call.
     */
    public static void sendVerifyFaceSubmitRequest(String tag, String realname, String realIdNumber,
                                                   ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("phoneNumber", InsuredUserDb.getPhoneNumber());
        json.put("realname", realname);
        json.put("realIdNumber", realIdNumber);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/verifyFaceSubmit", json.toJSONString(), callback);
    }

    /**
     * Sends cardfaceId with the name and id number, and unlike the verify-face request it adds no
     * phone number from InsuredUserDb.
     */
    public static void sendFamilyAccountSubmitRequest(String tag, String cardfaceId, String realname, String realIdNumber,
                                                      ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("cardfaceId", cardfaceId);
        json.put("realname", realname);
        json.put("realIdNumber", realIdNumber);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/familyAccountSubmitLine", json.toJSONString(), callback);
    }

    public static void sendFamilyAccountCancelRequest(String tag, String realname, String realIdNumber,
                                                      ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("realname", realname);
        json.put("realIdNumber", realIdNumber);
        // status is always sent as the string "1"; it is the only field here not taken from the
        // caller.
        json.put("status", "1");
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/familyAccountCancel", json.toJSONString(), callback);
    }

    public static void sendAppRegisterRequest(String tag, String phoneNumber, String smsCode, String password,
                                              String requestId, String bizId, ApiCallback<BaseModel> callback) {
        // getBytes("utf-8") declares the checked UnsupportedEncodingException, which is why this
        // body is built inside a try block.
        try {
            final JSONObject json = new JSONObject();
            json.put("phoneNumber", phoneNumber);
            json.put("smsCode", smsCode);
            // The password is sent as Base64 of its UTF-8 bytes, and NO_WRAP keeps the encoded
            // value free of line breaks inside the JSON string; for example "abc" becomes "YWJj".
            json.put("password", Base64.encodeToString(password.getBytes("utf-8"), Base64.NO_WRAP));
            // isAgree is always sent as the string "0", never taken from the caller.
            json.put("isAgree", "0");
            json.put("requestId", requestId);
            json.put("bizId", bizId);
            HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/appRegister", json.toJSONString(), callback);
        } catch (Exception e) {
        }
    }

    /**
     * The parameters run phoneNumber, password, smsCode, while sendAppRegisterRequest takes
     * phoneNumber, smsCode, password, so callers must not swap the two strings.
     */
    public static void sendForgotPasswordRequest(String tag, String phoneNumber, String password, String smsCode,
                                                 String requestId, String bizId, ApiCallback<BaseModel> callback) {
        try {
            final JSONObject json = new JSONObject();
            json.put("phoneNumber", phoneNumber);
            json.put("password", Base64.encodeToString(password.getBytes("utf-8"), Base64.NO_WRAP));
            json.put("smsCode", smsCode);
            json.put("requestId", requestId);
            json.put("bizId", bizId);
            HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/forgotPassword", json.toJSONString(), callback);
        } catch (Exception e) {
        }
    }

    public static void sendImgDeleteRequest(String tag, String imgPath, ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("imgPath", imgPath);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/imgDelete", json.toJSONString(), callback);
    }

    /**
     * Sends a single password, encoded as in registration, together with the name, id number and
     * the SMS verification fields.
     */
    public static void sendSetPwdRequest(String tag, String name, String idNumber, String phoneNumber,
                                         String password, String smsCode, String requestId, String bizId,
                                         ApiCallback<BaseModel> callback) {
        try {
            final JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("idNumber", idNumber);
            json.put("phoneNumber", phoneNumber);
            json.put("password", Base64.encodeToString(password.getBytes("utf-8"), Base64.NO_WRAP));
            json.put("smsCode", smsCode);
            json.put("requestId", requestId);
            json.put("bizId", bizId);
            HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/setPwd", json.toJSONString(), callback);
        } catch (Exception e) {
        }
    }

    /**
     * Both the old and the new password are encoded separately in the same Base64 form.
     */
    public static void sendResetPwdRequest(String tag, String name, String idNumber, String phoneNumber,
                                           String password, String newPassword, String smsCode,
                                           String requestId, String bizId,
                                           ApiCallback<BaseModel> callback) {
        try {
            final JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("idNumber", idNumber);
            json.put("phoneNumber", phoneNumber);
            json.put("password", Base64.encodeToString(password.getBytes("utf-8"), Base64.NO_WRAP));
            // A null password or newPassword throws at getBytes before postJson runs, so in that
            // case nothing is posted.
            json.put("newPassword", Base64.encodeToString(newPassword.getBytes("utf-8"), Base64.NO_WRAP));
            json.put("smsCode", smsCode);
            json.put("requestId", requestId);
            json.put("bizId", bizId);
            HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/resetPwd", json.toJSONString(), callback);
        } catch (Exception e) {
        }
    }

    /**
     * No try block is needed because no field is encoded; every value goes into the body as given.
     */
    public static void sendChangePhoneNumberRequest(String tag, String phoneNumber, String newPhoneNumber,
                                                    String smsCode, String requestId, String bizId,
                                                    ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("phoneNumber", phoneNumber);
        json.put("newPhoneNumber", newPhoneNumber);
        json.put("smsCode", smsCode);
        json.put("requestId", requestId);
        json.put("bizId", bizId);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/changePhoneNumber", json.toJSONString(), callback);
    }

    /**
     * The user is identified by the username stored in InsuredUserDb, not by a phone number as
     * most other senders do.
     */
    public static void sendInsuredUpdatePwdRequest(String tag, String password,
                                                   String newPassword, ApiCallback<BaseModel> callback) {
        try {
            final JSONObject json = new JSONObject();
            json.put("username", InsuredUserDb.getUsername());
            json.put("password", Base64.encodeToString(password.getBytes("utf-8"), Base64.NO_WRAP));
            json.put("newPassword", Base64.encodeToString(newPassword.getBytes("utf-8"), Base64.NO_WRAP));
            HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/appLoginPwdUpdate", json.toJSONString(), callback);
        } catch (Exception e) {
        }
    }

    /**
     * The reader's phone number is taken from InsuredUserDb and paired with the given notice id.
     */
    public static void sendNoticeReadRequest(String tag, String noticeId, ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("phoneNumber", InsuredUserDb.getPhoneNumber());
        json.put("noticeId", noticeId);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/noticeRead", json.toJSONString(), callback);
    }

    public static void sendAvatarImgSbtRequest(String tag, String avatarPath,
                                               ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("phoneNumber", InsuredUserDb.getPhoneNumber());
        json.put("avatarPath", avatarPath);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/avatarImgSbt", json.toJSONString(), callback);
    }

    /**
     * Unlike the notice and avatar requests, the phone number here comes from the caller, not from
     * InsuredUserDb.
     */
    public static void sendAppCancelRequest(String tag, String phoneNumber, ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("phoneNumber", phoneNumber);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/appCancel", json.toJSONString(), callback);
    }

    /**
     * The body mixes sources: username is read from InsuredUserDb, while phoneNumber is whatever
     * the caller passes.
     */
    public static void sendAddFeedbackRequest(String tag, String questionType,
                                              String questionOpinionDescription, String imgPath,
                                              String phoneNumber, ApiCallback<BaseModel> callback) {
        final JSONObject json = new JSONObject();
        json.put("questionType", questionType);
        json.put("username", InsuredUserDb.getUsername());
        json.put("questionOpinionDescription", questionOpinionDescription);
        json.put("imgPath", imgPath);
        json.put("phoneNumber", phoneNumber);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/feedback", json.toJSONString(), callback);
    }


    /**
     * The no-argument constructor leaves code at 0 and msg at null until the setters fill them.
     */
    public BaseModel() {
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
