/*
 * Holds the server's reply for advertisement images at one ad position, in a code, data and msg
 * envelope, and sends the request that fetches it. sendAdDataRequest posts a JSON body with the
 * single key adPosition through HttpUtil.postJson, with a callback typed to this class. Each
 * AdImgListBean implements both BannerItem and OpenImageUrl, so one list can feed a banner and an
 * image viewer without conversion. All of its image URLs are the same fixed image host joined to
 * the relative adPath.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

import com.flyjingfish.openimagelib.enums.MediaType;

import java.util.List;

import banner.BannerItem;

import network.HttpUtil;
import network.ApiCallback;

public class AdDataModel {

    /**
     * Envelope fields; code is an int here, while BaseModel_yl keeps its code as a String.
     */
    private int code;
    private DataBean data;
    private String msg;

    /**
     * tag is passed through to HttpUtil unchanged. adPosition is the only body field, so the body
     * looks like {"adPosition":"1"}.
     */
    public static void sendAdDataRequest(String tag, String adPosition, ApiCallback<AdDataModel> callback) {
        JSONObject params = new JSONObject();
        params.put("adPosition", adPosition);
        HttpUtil.postJson(tag, "https://api.insured.example:48848/sm/smInterface/adImg",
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
        private List<AdImgListBean> adImgList;

        public List<AdImgListBean> getAdImgList() {
            return adImgList;
        }

        public void setAdImgList(List<AdImgListBean> adImgList) {
            this.adImgList = adImgList;
        }

        /**
         * One ad image. It serves the banner (BannerItem<String>) and the image viewer
         * (OpenImageUrl) from the same fields.
         */
        public static class AdImgListBean implements BannerItem<String>, OpenImageUrl {

            private String adName;
            private String adPath;
            private String appId;
            private String id;
            private String jumpPath;
            private String jumpType;

            /**
             * adPath is a relative path joined to the image host: "/ad/1.png" becomes the host
             * followed by "/ad/1.png". A null adPath appends the text "null" after the host.
             */
            @Override
            public String getBannerUrl() {
                return "http://api.insured.example:38858" + adPath;
            }

            /**
             * Always empty, since getType reports every item as an image.
             */
            @Override
            public String getVideoUrl() {
                return "";
            }

            @Override
            public MediaType getType() {
                return MediaType.IMAGE;
            }

            /**
             * Cover and full image use the banner's URL, so the viewer shows the banner picture
             * itself.
             */
            @Override
            public String getCoverImageUrl() {
                return "http://api.insured.example:38858" + adPath;
            }

            @Override
            public String getImageUrl() {
                return "http://api.insured.example:38858" + adPath;
            }

            public String getAdName() {
                return adName;
            }

            public String getAdPath() {
                return adPath;
            }

            public String getAppId() {
                return appId;
            }

            public String getId() {
                return id;
            }

            public String getJumpPath() {
                return jumpPath;
            }

            public String getJumpType() {
                return jumpType;
            }

            /**
             * Always empty; adName is not used as the banner title.
             */
            @Override
            public String getBannerTitle() {
                return "";
            }

            public void setAdName(String adName) {
                this.adName = adName;
            }

            public void setAdPath(String adPath) {
                this.adPath = adPath;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setJumpPath(String jumpPath) {
                this.jumpPath = jumpPath;
            }

            public void setJumpType(String jumpType) {
                this.jumpType = jumpType;
            }


        }
    }
}
