/*
 * Uploads one file and describes the reply. sendFileUploadRequest_insured passes the file to
 * HttpUtil.postFile with no other parameters. The reply is read into an int code, a msg and a
 * DataBean whose imgPath holds the stored image path.
 */
package com.eldatro.smyb_android.ui.insured.model;

import java.io.File;
import java.util.Collections;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 图片上传
 */
public class SmFileUploadModel {
    private int code;
    private DataBean data;
    private String msg;

    /**
     * The name "file" is the field the file is sent under; the empty map means no extra fields
     * travel with it.
     */
    public static void sendFileUploadRequest_insured(final String tag, File file, final ApiCallback<SmFileUploadModel> callback) {
        HttpUtil.postFile(tag, "https://api.insurance.example:48848/api/appInterface/fileUpload", Collections.<String, String>emptyMap(), "file", file, callback);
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
        private String imgPath;

        public String getImgPath() {
            return imgPath;
        }

        public void setImgPath(String imgPath) {
            this.imgPath = imgPath;
        }
    }
}
