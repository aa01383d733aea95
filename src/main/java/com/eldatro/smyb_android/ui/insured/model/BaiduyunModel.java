/*
 * Sends image-recognition requests to Baidu Cloud OCR for an ID card front, a household register
 * and a birth certificate. Each method posts a form that gives the image by URL, puts the access
 * token in the query string, and hands the raw response to the caller's HttpCallback. Nothing here
 * parses the result.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.zhy.http.okhttp.OkHttpUtils;

import network.HttpCallback;

/**
 * 百度云OCR请求封装类
 */
public class BaiduyunModel {

    /**
     * 身份证信息识别v1
     */
    public static void sendCertInfoRequest(String tag, String accessToken, String imgPath, final HttpCallback callback) {
        // The image is referenced by the url form field, not uploaded as bytes. id_card_side is
        // fixed to "front", so the back of a card is never requested here.
        OkHttpUtils.post()
                .url("https://aip.baidubce.com/rest/2.0/ocr/v1/idcard?access_token=" + accessToken)
                .tag(tag)
                .addParams("url", imgPath)
                .addParams("id_card_side", "front")
                .build()
                .execute(callback);
    }

    /**
     * 户口本识别
     */
    public static void sendResidenceInfoRequest(String tag, String accessToken, String imgPath, final HttpCallback callback) {
        // Same form as the ID card call, but without a side parameter.
        OkHttpUtils.post()
                .url("https://aip.baidubce.com/rest/2.0/ocr/v1/household_register?access_token=" + accessToken)
                .tag(tag)
                .addParams("url", imgPath)
                .build()
                .execute(callback);
    }

    /**
     * 出生医学证明(新生儿)识别
     */
    public static void sendBirthcertRequest(String tag, String accessToken, String imgPath, final HttpCallback callback) {
        // Same shape again; only the OCR path differs, and the caller's tag lets the request be
        // identified through OkHttpUtils.
        OkHttpUtils.post()
                .url("https://aip.baidubce.com/rest/2.0/ocr/v1/birth_certificate?access_token=" + accessToken)
                .tag(tag)
                .addParams("url", imgPath)
                .build()
                .execute(callback);
    }
}
