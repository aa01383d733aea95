/*
 * Looks up a person's account by name and ID number and holds the reply. The static sender posts
 * both values in one JSON body through HttpUtil.postJson. The reply's DataBean returns the name,
 * ID number, balance, status, phone number and address, all as Strings.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 个人账户查询
 */
public class InsuredAccountModel {
    /**
     * This is a primitive int, so a code that is never set reads as 0.
     */
    private int code;
    private DataBean data;
    private String msg;

    /**
     * A new JSONObject is built per call, so concurrent requests share no state. The tag goes to
     * HttpUtil unchanged.
     */
    public static void sendInsuredAccountRequest(final String tag, String name, String idNumber, final ApiCallback<InsuredAccountModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("idNumber", idNumber);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/accountQuery", jsonObject.toJSONString(), callback);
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
        private String name;
        private String idNumber;
        /**
         * The balance is a String, so it can be shown as it is but needs parsing before any
         * arithmetic. A missing balance stays null rather than zero.
         */
        private String accountBalance;
        private String status;
        private String phoneNumber;
        private String addr;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getAccountBalance() {
            return accountBalance;
        }

        public void setAccountBalance(String accountBalance) {
            this.accountBalance = accountBalance;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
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
    }
}
