/*
 * Starts a verification request for the stored user: the caller's name and ID number are combined
 * with the phone number read from InsuredUserDb and posted as JSON. The reply bean carries
 * certifyId and outerOrderNo, which are exactly the two values
 * SmrzResultModel.sendSmrzResultRequest takes, so this call runs first and its DataBean feeds the
 * later result query.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;
import app.core.InsuredUserDb;

public class SmrzInitDataModel {

    private int code;
    private DataBean data;
    private String msg;

    public static void sendSmrzInitDataRequest(final String tag,
                                               String name,
                                               String idcard,
                                               final ApiCallback<SmrzInitDataModel> callback) {

        JSONObject jsonObject = new JSONObject();
        // The phone number is not a parameter, so InsuredUserDb must already hold it; if it
        // returns null, the key is left out of the serialized body.
        jsonObject.put("phoneNumber", InsuredUserDb.getPhoneNumber());
        jsonObject.put("certName", name);
        jsonObject.put("certNo", idcard);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/verifyFace", jsonObject.toJSONString(), callback);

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
        private String certifyId;
        private String outerOrderNo;

        public String getCertifyId() {
            return certifyId;
        }

        public String getOuterOrderNo() {
            return outerOrderNo;
        }

        public void setCertifyId(String certifyId) {
            this.certifyId = certifyId;
        }

        public void setOuterOrderNo(String outerOrderNo) {
            this.outerOrderNo = outerOrderNo;
        }
    }
}
