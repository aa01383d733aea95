// Stand-in for the Baidu OCR SDK (ocr-sdk AAR, not served by a registry): AccessToken.
package com.baidu.ocr.sdk.model;

/** The token the OCR cloud calls are signed with. */
public class AccessToken {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
