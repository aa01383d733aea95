/*
 * Sends a paged query for one ID number over a range of payment years and describes the reply, a
 * DataBean holding a list of TransferListBean rows with year, amount, status and time. The request
 * uses the same pageNumN and pageSizeN paging keys as the settlement query in
 * TransactionDetailsModel_user, and every value, years and amounts included, travels and returns
 * as a String.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 转储查询
 */
public class TransferModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * Argument order is idNumber, pageIndex, pageSize, startYear, endYear; all are Strings, so
     * mixing up the page and year positions compiles and sends, for instance, a year under
     * pageNumN.
     */
    public static void sendTransferRequest(final String tag, String idNumber, String pageIndex, String pageSize, String startYear, String endYear, final ApiCallback<TransferModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNumber", idNumber);
        jsonObject.put("pageNumN", pageIndex);
        jsonObject.put("pageSizeN", pageSize);
        // startYear and endYear go out as paymentYearS and paymentYearE; nothing here checks that
        // the start is not after the end or that either is set, and a null year is dropped from
        // the body by fastjson's default serialization.
        jsonObject.put("paymentYearS", startYear);
        jsonObject.put("paymentYearE", endYear);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/transferQuery", jsonObject.toJSONString(), callback);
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
        /**
         * Null when the reply carries no list, so callers should check before iterating or sizing.
         */
        private List<TransferListBean> transferList;

        public List<TransferListBean> getTransferList() {
            return transferList;
        }

        public void setTransferList(List<TransferListBean> transferList) {
            this.transferList = transferList;
        }

        public static class TransferListBean {
            private String paymentYear;
            private String transferAmount;
            private String transferStatus;
            private String transferTime;

            public String getPaymentYear() {
                return paymentYear;
            }

            public String getTransferAmount() {
                return transferAmount;
            }

            public String getTransferStatus() {
                return transferStatus;
            }

            public String getTransferTime() {
                return transferTime;
            }

            public void setPaymentYear(String paymentYear) {
                this.paymentYear = paymentYear;
            }

            public void setTransferAmount(String transferAmount) {
                this.transferAmount = transferAmount;
            }

            public void setTransferStatus(String transferStatus) {
                this.transferStatus = transferStatus;
            }

            public void setTransferTime(String transferTime) {
                this.transferTime = transferTime;
            }
        }
    }
}
