/*
 * Requests a wallet QR code for one person. The static sender posts realname and idNumber as a
 * JSON body, and the reply's DataBean returns the code as the single qrCode string.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 医保钱包付款码
 */
public class InsuranceWalletModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * The key here is realname, while InsuredAccountModel and IfSetPwdModel send name alongside
     * idNumber, so a caller reusing one body shape for all three would send the wrong key.
     */
    public static void sendInsuranceWalletRequest(final String tag, String realname, String idNumber, final ApiCallback<InsuranceWalletModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("realname", realname);
        jsonObject.put("idNumber", idNumber);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/walletQrCode", jsonObject.toJSONString(), callback);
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
        private String qrCode;

        public String getQrCode() {
            return qrCode;
        }

        public void setQrCode(String qrCode) {
            this.qrCode = qrCode;
        }
    }
}
