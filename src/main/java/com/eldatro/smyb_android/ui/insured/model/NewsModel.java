/*
 * Fetches one page of notices of a given type and holds the reply. The static sender puts the
 * paging values and the notice type into a JSON body. The reply's DataBean carries a list of
 * ListBean entries plus two counts, noticeTzNum and noticeGgNum. Each ListBean holds one notice's
 * id, title, content, path, creation time and read state, all as Strings.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 消息/公告列表
 */
public class NewsModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * pageIndex and pageSize are renamed to pageNumN and pageSizeN, as in the other paged queries
     * here. To fetch the third page of twenty, pass "3" and "20". noticeType is sent unchanged.
     */
    public static void sendInsuredNewsRequest(final String tag, String pageIndex, String pageSize, String noticeType, final ApiCallback<NewsModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("pageNumN", pageIndex);
        jsonObject.put("pageSizeN", pageSize);
        jsonObject.put("noticeType", noticeType);
        HttpUtil.postJson(tag, "https://api.insurance.example:48848/api/appInterface/noticeList", jsonObject.toJSONString(), callback);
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
         * This list stays null until it is set, so check it before iterating or taking its size.
         */
        private List<ListBean> list;
        /**
         * Both counts are Strings, so adding them needs parsing first. For example, "3" + "4"
         * concatenates to "34", not 7.
         */
        private String noticeTzNum;
        private String noticeGgNum;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public String getNoticeTzNum() {
            return noticeTzNum;
        }

        public void setNoticeTzNum(String noticeTzNum) {
            this.noticeTzNum = noticeTzNum;
        }

        public String getNoticeGgNum() {
            return noticeGgNum;
        }

        public void setNoticeGgNum(String noticeGgNum) {
            this.noticeGgNum = noticeGgNum;
        }

        public static class ListBean {
            private String noticeId;
            private String noticeTitle;
            private String noticeContent;
            private String noticePath;
            private String createTime;
            /**
             * appReadType and isRead are separate Strings and nothing here links one to the other,
             * so read each as the server sends it.
             */
            private String appReadType;
            private String isRead;

            public String getNoticeId() {
                return noticeId;
            }

            public void setNoticeId(String noticeId) {
                this.noticeId = noticeId;
            }

            public String getNoticeTitle() {
                return noticeTitle;
            }

            public void setNoticeTitle(String noticeTitle) {
                this.noticeTitle = noticeTitle;
            }

            public String getNoticeContent() {
                return noticeContent;
            }

            public void setNoticeContent(String noticeContent) {
                this.noticeContent = noticeContent;
            }

            public String getNoticePath() {
                return noticePath;
            }

            public void setNoticePath(String noticePath) {
                this.noticePath = noticePath;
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

            public String getIsRead() {
                return isRead;
            }

            public void setIsRead(String isRead) {
                this.isRead = isRead;
            }
        }
    }
}
