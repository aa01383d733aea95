/*
 * Requests one page of expert consultations from the service endpoint and describes the reply. The
 * reply holds an int code, a message and a data object, and the list sits one level down inside
 * that object. Each entry holds a name, content, a creation time and a read flag, all as strings.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 专家咨询列表
 */
public class ExpertConsultModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * Paging is sent under pageNumN and pageSizeN, lower-case keys unlike the health record
     * requests. It carries no date range, so the server decides the order and extent of the list.
     */
    public static void sendExpertConsultRequest(final String tag, String pageIndex, String pageSize, final ApiCallback<ExpertConsultModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumN", pageIndex);
        jsonObject.put("pageSizeN", pageSize);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/consultationList", jsonObject.toJSONString(), callback);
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

    /**
     * A wrapper object, so callers reach the list through getData().getConsultationList(). Either
     * step can be null when the reply leaves it out.
     */
    public static class DataBean {
        private List<ConsultationListBean> consultationList;

        public List<ConsultationListBean> getConsultationList() {
            return consultationList;
        }

        public void setConsultationList(List<ConsultationListBean> consultationList) {
            this.consultationList = consultationList;
        }

        public static class ConsultationListBean {
            private String consultationName;
            private String consultationContent;
            private String createTime;
            /**
             * A string flag whose values come from the server; it is not interpreted here.
             */
            private String appReadType;

            public String getConsultationName() {
                return consultationName;
            }

            public void setConsultationName(String consultationName) {
                this.consultationName = consultationName;
            }

            public String getConsultationContent() {
                return consultationContent;
            }

            public void setConsultationContent(String consultationContent) {
                this.consultationContent = consultationContent;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getAppReadType() {
                return appReadType;
            }

            public void setAppReadType(String appReadType) {
                this.appReadType = appReadType;
            }
        }
    }
}
