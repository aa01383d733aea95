/*
 * Queries payment-parameter changes for one person over a time range and holds the reply.
 * sendBaseChangeRequest builds a JSON body from the name, the id number and the two time bounds,
 * and posts it with a callback typed to this class. The reply's data carries a list of
 * PaymentParaBean entries, each with cardinalNumber, change time, isTransfer, status and transfer
 * time.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.HttpUtil;
import network.ApiCallback;

/**
 * 参保信息查询
 */
public class BaseChangeModel {

    /**
     * Envelope fields; code is an int here.
     */
    private int code;
    private DataBean data;
    private String msg;

    /**
     * Parameter names differ from the body keys: idNo is sent as idNumber and startTime as
     * beginTime. The time strings are sent exactly as given, with no format check here.
     */
    public static void sendBaseChangeRequest(String tag, String name, String idNo,
                                             String startTime, String endTime, ApiCallback<BaseChangeModel> callback) {
        JSONObject params = new JSONObject();
        params.put("name", name);
        params.put("idNumber", idNo);
        params.put("beginTime", startTime);
        params.put("endTime", endTime);
        HttpUtil.postJson(tag, "https://api.insured.example:48848/sm/smInterface/paymentPara",
                params.toJSONString(), callback);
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
        private List<PaymentParaBean> paymentPara;

        public List<PaymentParaBean> getPaymentPara() {
            return paymentPara;
        }

        public void setPaymentPara(List<PaymentParaBean> paymentPara) {
            this.paymentPara = paymentPara;
        }

        /**
         * One entry of the reply list. Every field except cardinalNumber stays as the server's
         * string, and nothing here parses it.
         */
        public static class PaymentParaBean {

            /**
             * cardinalNumber is an int, so it holds whole numbers only.
             */
            private int cardinalNumber;
            private String changeTime;
            private String isTransfer;
            private String status;
            private String transferTime;

            public int getCardinalNumber() {
                return cardinalNumber;
            }

            public String getChangeTime() {
                return changeTime;
            }

            public String getIsTransfer() {
                return isTransfer;
            }

            public String getStatus() {
                return status;
            }

            public String getTransferTime() {
                return transferTime;
            }

            public void setCardinalNumber(int cardinalNumber) {
                this.cardinalNumber = cardinalNumber;
            }

            public void setChangeTime(String changeTime) {
                this.changeTime = changeTime;
            }

            public void setIsTransfer(String isTransfer) {
                this.isTransfer = isTransfer;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public void setTransferTime(String transferTime) {
                this.transferTime = transferTime;
            }
        }
    }

}
