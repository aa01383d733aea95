/*
 * Holds the single accessToken that the login reply's data string yields once decrypted.
 */
package com.eldatro.smyb_android.ui.insured.model;

/**
 * Describe: 单点登录返回的data解密后的内容
 */
public class WechatForYuLinLoginDataModel {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
