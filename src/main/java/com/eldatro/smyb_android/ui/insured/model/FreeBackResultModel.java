/*
 * Requests one page of the user's feedback history and holds the reply. The static sender packs
 * the paging values, a keyword and a date range into a JSON body and posts it through
 * HttpUtil.postJson. The reply nests a DataBean whose replyList has one ReplyListBean per feedback
 * entry, each giving its question type, creation time, description, status and reply text.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 意见反馈结果
 */
public class FreeBackResultModel {
    /**
     * This code is numeric here, unlike the String code in the health-record models.
     */
    private int code;
    private DataBean data;
    private String msg;

    /**
     * Every filter is passed as a string and stored under the server's field name, so pageIndex
     * goes out as pageNumN and startDate and endDate go out as beginTime and endTime. To ask for
     * page 2 with ten rows, a caller passes "2" and "10", not numbers. A new JSONObject is built
     * on each call, so separate requests share no state.
     */
    public static void sendFreeBackResultRequest(final String tag, String pageIndex, String pageSize, String keyword, String startDate, String endDate, final ApiCallback<FreeBackResultModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumN", pageIndex);
        jsonObject.put("pageSizeN", pageSize);
        jsonObject.put("keyword", keyword);
        jsonObject.put("beginTime", startDate);
        jsonObject.put("endTime", endDate);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/feedbackList", jsonObject.toJSONString(), callback);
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
        /**
         * This list stays null until it is set, so a reply without a list leaves it null. Check it
         * before iterating.
         */
        private List<ReplyListBean> replyList;

        public List<ReplyListBean> getReplyList() {
            return replyList;
        }

        public void setReplyList(List<ReplyListBean> replyList) {
            this.replyList = replyList;
        }

        public static class ReplyListBean {
            private String questionType;
            private String createTime;
            private String questionOpinionDescription;
            private String status;
            private String reply;

            public String getQuestionType() {
                return questionType;
            }

            public void setQuestionType(String questionType) {
                this.questionType = questionType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getQuestionOpinionDescription() {
                return questionOpinionDescription;
            }

            public void setQuestionOpinionDescription(String questionOpinionDescription) {
                this.questionOpinionDescription = questionOpinionDescription;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getReply() {
                return reply;
            }

            public void setReply(String reply) {
                this.reply = reply;
            }
        }
    }
}
