/*
 * Sends one attachment upload for a health record and describes the reply. The static sender
 * builds a one-entry form map holding the file type, then passes that map, the part name "file"
 * and the file itself to HttpUtil.postFile. The callback is typed to this class, and the nested
 * DataBean carries the id and URL of the stored attachment.
 */
package com.eldatro.smyb_android.ui.insured.model;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import network.ApiCallback;
import network.HttpUtil;

/**
 * Describe: 健康档案附件上传
 */
public class FileUploadModel {
    /**
     * This code is a String, unlike the int code in most other reply models here, so compare it
     * with string equality.
     */
    private String code;
    private String msg;
    private String server_time;
    private DataBean data;

    /**
     * The keys "FileType" and "file" are written literally, so renaming either one changes what
     * the request sends. The tag goes to HttpUtil unchanged.
     */
    public static void sendFileUploadRequest_insured(final String tag, String fileType, File file, final ApiCallback<FileUploadModel> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("FileType", fileType);
        HttpUtil.postFile(tag, "https://health.insured.example/api/attachmentUpload/attachmentUpload", params, "file", file, callback);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getServer_time() {
        return server_time;
    }

    public void setServer_time(String server_time) {
        this.server_time = server_time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String accessoryId;
        private String accessoryUrl;

        public String getAccessoryId() {
            return accessoryId;
        }

        public void setAccessoryId(String accessoryId) {
            this.accessoryId = accessoryId;
        }

        public String getAccessoryUrl() {
            return accessoryUrl;
        }

        public void setAccessoryUrl(String accessoryUrl) {
            this.accessoryUrl = accessoryUrl;
        }
    }
}
