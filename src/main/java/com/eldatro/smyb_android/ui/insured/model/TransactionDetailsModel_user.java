/*
 * Sends a paged settlement query and describes the reply in a form a multi-item RecyclerView
 * adapter can consume. The request method renames each argument to a server key, the reply's
 * DataBean holds two totals plus a list of SetlInfoBean rows, and each row reports a layout type
 * via getItemType. TITLE_TAG and CONTENT_TAG on the outer class are the two item-type values
 * declared here; the two-argument row constructor lets callers build a row carrying only belongMon
 * and a type, such as a header row.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

public class TransactionDetailsModel_user {

    private int code;
    private DataBean data;
    private String msg;

    public static void sendInsuredTransactionDetailsRequest(final String tag,
                                                            String name,
                                                            String idcard,
                                                            String queryDateStart,
                                                            String queryDateEnd,
                                                            String type,
                                                            String org,
                                                            String currentPageIndex,
                                                            String pageSize,
                                                            final ApiCallback<TransactionDetailsModel_user> callback) {


        // Parameter names and JSON keys differ: idcard goes out as idNumber, queryDateStart and
        // queryDateEnd as beginTime and endTime, type as settleType, org as hpname, and the paging
        // values as pageNumN and pageSizeN. Paging is sent as strings, so a caller passing page 1
        // with size 20 sends "1" and "20", not numbers.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("idNumber", idcard);
        jsonObject.put("beginTime", queryDateStart);
        jsonObject.put("endTime", queryDateEnd);
        jsonObject.put("settleType", type);
        jsonObject.put("hpname", org);
        jsonObject.put("pageNumN", currentPageIndex);
        jsonObject.put("pageSizeN", pageSize);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/setlQuery", jsonObject.toJSONString(), callback);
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

    /**
     * Both totals are Strings taken from the reply as-is; setlInfo is null when the reply has no
     * list, so iterate only after a null check.
     */
    public static class DataBean {
        private String includeTotal;
        private String payTotal;
        private List<SetlInfoBean> setlInfo;

        public String getIncludeTotal() {
            return includeTotal;
        }

        public String getPayTotal() {
            return payTotal;
        }

        public List<SetlInfoBean> getSetlInfo() {
            return setlInfo;
        }

        public void setIncludeTotal(String includeTotal) {
            this.includeTotal = includeTotal;
        }

        public void setPayTotal(String payTotal) {
            this.payTotal = payTotal;
        }

        public void setSetlInfo(List<SetlInfoBean> setlInfo) {
            this.setlInfo = setlInfo;
        }

        /**
         * Implements the adapter library's MultiItemEntity so getItemType decides which layout a
         * row uses.
         */
        public static class SetlInfoBean implements MultiItemEntity {
            private String belongMon;
            private String hpname;
            private String settleType;
            private String smAccountPay;
            private String smBalance;
            private String smSetlTime;
            /**
             * Defaults to 0 when a row is built with the no-argument constructor and never set,
             * which matches neither TITLE_TAG (1) nor CONTENT_TAG (2), so such rows fall under
             * neither declared type until setItemType is called.
             */
            private int itemType;

            public SetlInfoBean() {
            }

            /**
             * Builds a row with only belongMon and the given type, leaving every other field null;
             * for example, new SetlInfoBean(month, TITLE_TAG) gives a row whose getItemType
             * returns 1.
             */
            public SetlInfoBean(String belongMon, int itemType) {
                this.belongMon = belongMon;
                this.itemType = itemType;
            }

            public String getBelongMon() {
                return belongMon;
            }


            public String getHpname() {
                return hpname;
            }

            @Override
            public int getItemType() {
                return itemType;
            }

            public String getSettleType() {
                return settleType;
            }

            public String getSmAccountPay() {
                return smAccountPay;
            }

            public String getSmBalance() {
                return smBalance;
            }

            public String getSmSetlTime() {
                return smSetlTime;
            }

            public void setBelongMon(String belongMon) {
                this.belongMon = belongMon;
            }

            public void setHpname(String hpname) {
                this.hpname = hpname;
            }

            public void setItemType(int itemType) {
                this.itemType = itemType;
            }

            public void setSettleType(String settleType) {
                this.settleType = settleType;
            }

            public void setSmAccountPay(String smAccountPay) {
                this.smAccountPay = smAccountPay;
            }

            public void setSmBalance(String smBalance) {
                this.smBalance = smBalance;
            }

            public void setSmSetlTime(String smSetlTime) {
                this.smSetlTime = smSetlTime;
            }
        }
    }

    /**
     * Declared on the outer class rather than on SetlInfoBean, so row code refers to them as
     * TransactionDetailsModel_user.TITLE_TAG and CONTENT_TAG.
     */
    public static final int TITLE_TAG = 1;
    public static final int CONTENT_TAG = 2;
}
