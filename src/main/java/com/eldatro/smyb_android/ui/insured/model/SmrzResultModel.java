/*
 * Queries the outcome of a verification started by SmrzInitDataModel, posting the outerOrderNo and
 * certifyId that call returned, and defines the reply shape. Every reply field in DataBean, score
 * and quality included, is kept as a String, so any numeric comparison has to parse it at the
 * point of use.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

public class SmrzResultModel {

    private int code;
    private DataBean data;
    private String msg;

    /**
     * Both identifiers are plain Strings in the order outerOrderNo then certifyId, the reverse of
     * the field order in SmrzInitDataModel.DataBean; passing them swapped still compiles, with
     * each value sent under the other's key.
     */
    public static void sendSmrzResultRequest(final String tag,
                                             String outerOrderNo,
                                             String certifyId,
                                             final ApiCallback<SmrzResultModel> callback) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("outerOrderNo", outerOrderNo);
        jsonObject.put("certifyId", certifyId);
        HttpUtil.postJson(tag, "https://api.service.example:48848/sm/smInterface/verifyQuery", jsonObject.toJSONString(), callback);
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
     * Holds no constructor logic or checks; a field the reply omits stays null, so callers reading
     * certifyState or attackFlag must allow for that.
     */
    public static class DataBean {
        private String alivePhoto;
        private String attackFlag;
        private String certifyState;
        private String quality;
        private String score;

        public String getAlivePhoto() {
            return alivePhoto;
        }

        public String getAttackFlag() {
            return attackFlag;
        }

        public String getCertifyState() {
            return certifyState;
        }

        public String getQuality() {
            return quality;
        }

        public String getScore() {
            return score;
        }

        public void setAlivePhoto(String alivePhoto) {
            this.alivePhoto = alivePhoto;
        }

        public void setAttackFlag(String attackFlag) {
            this.attackFlag = attackFlag;
        }

        public void setCertifyState(String certifyState) {
            this.certifyState = certifyState;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}
