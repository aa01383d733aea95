/*
 * Fetches a list of contacts, each with consultantName, wecomName and wecomPath, and defines the
 * reply shape as code, msg and a DataBean wrapping that list. Unlike the other request methods in
 * this package, it builds no JSON object and takes no query values, only the tag and callback
 * passed through to HttpUtil.postJson.
 */
package com.eldatro.smyb_android.ui.insured.model;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 顾问微信
 */
public class WecomModel {
    private int code;
    private DataBean data;
    private String msg;

    public static void sendWecomRequest(final String tag, final ApiCallback<WecomModel> callback) {
        // The body is an empty string rather than an empty JSON object, so the request carries no
        // fields.
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/wecom", "", callback);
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
         * Null when the reply omits it, so callers must handle an empty list and a missing list
         * separately.
         */
        private List<WecomListBean> wecomList;

        public List<WecomListBean> getWecomList() {
            return wecomList;
        }

        public void setWecomList(List<WecomListBean> wecomList) {
            this.wecomList = wecomList;
        }

        public static class WecomListBean {
            private String consultantName;
            private String wecomName;
            private String wecomPath;

            public String getConsultantName() {
                return consultantName;
            }

            public String getWecomName() {
                return wecomName;
            }

            public String getWecomPath() {
                return wecomPath;
            }

            public void setConsultantName(String consultantName) {
                this.consultantName = consultantName;
            }

            public void setWecomName(String wecomName) {
                this.wecomName = wecomName;
            }

            public void setWecomPath(String wecomPath) {
                this.wecomPath = wecomPath;
            }
        }
    }
}
