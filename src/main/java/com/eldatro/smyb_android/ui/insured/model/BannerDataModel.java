/*
 * Holds the server's reply for carousel images and sends the request for it. sendBannerDataRequest
 * posts an empty body through HttpUtil.postJson, so no filter is sent. Each CarouselListBean
 * implements both BannerItem and OpenImageUrl, so the same list can drive a banner and an image
 * viewer. Every image URL is the fixed image host joined to carouselPath, and the type is always
 * an image.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.flyjingfish.openimagelib.beans.OpenImageUrl;

import com.flyjingfish.openimagelib.enums.MediaType;

import java.util.List;

import banner.BannerItem;

import network.HttpUtil;
import network.ApiCallback;

public class BannerDataModel {

    /**
     * Envelope fields; code is an int, unlike the String code in BaseModel_yl.
     */
    private int code;
    private DataBean data;
    private String msg;

    /**
     * The body is an empty string, not "{}", so no parameters are sent.
     */
    public static void sendBannerDataRequest(String tag, ApiCallback<BannerDataModel> callback) {
        HttpUtil.postJson(tag, "https://api.insured.example:48848/sm/smInterface/carousel",
                "", callback);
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
        private List<CarouselListBean> carouselList;

        public List<CarouselListBean> getCarouselList() {
            return carouselList;
        }

        public void setCarouselList(List<CarouselListBean> carouselList) {
            this.carouselList = carouselList;
        }

        /**
         * One carousel slide. The banner and the viewer both build their URLs from carouselPath.
         */
        public static class CarouselListBean implements BannerItem<String>, OpenImageUrl {

            private String appId;
            private String carouselName;
            private String carouselPath;
            private String id;
            private String jumpPath;
            private String jumpType;

            /**
             * carouselPath is relative: "/c/2.jpg" becomes the host followed by "/c/2.jpg". A null
             * path appends the text "null".
             */
            @Override
            public String getBannerUrl() {
                return "http://api.insured.example:38858" + carouselPath;
            }

            /**
             * Empty because getType always reports an image.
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
             * Cover and full-size URLs equal the banner URL, so the viewer opens the same picture
             * the banner shows.
             */
            @Override
            public String getCoverImageUrl() {
                return "http://api.insured.example:38858" + carouselPath;
            }

            @Override
            public String getImageUrl() {
                return "http://api.insured.example:38858" + carouselPath;
            }

            public String getAppId() {
                return appId;
            }

            public String getCarouselName() {
                return carouselName;
            }

            public String getCarouselPath() {
                return carouselPath;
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
             * Always empty; carouselName is not used as the title.
             */
            @Override
            public String getBannerTitle() {
                return "";
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setCarouselName(String carouselName) {
                this.carouselName = carouselName;
            }

            public void setCarouselPath(String carouselPath) {
                this.carouselPath = carouselPath;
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
