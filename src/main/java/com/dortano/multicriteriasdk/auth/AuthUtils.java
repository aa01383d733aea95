/*
 * Decides whether the SDK counts as authorized. A stored auth token is RSA-decrypted with
 * SharedState.secretKey and parsed into AuthInfo, and a non-blank sdkAccessToken is enough.
 * Otherwise the app's signing SHA-1 must equal one of two fixed values, or the sign found inside
 * the RSA-decrypted DORTANO_APPKEY meta-data value. Every decrypt or parse failure is printed and
 * turned into null, so callers only see null or a parsed object.
 */
package com.dortano.multicriteriasdk.auth;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.utils.JsonInterface;
import com.dortano.multicriteriasdk.utils.LogUtils;

import ble.device.AuthInfoUtils;
import ble.device.AuthPreferences;
import ble.device.FormatUtil;
import ble.device.RsaUtil;
import ble.device.SharedState;

import json.JsonUtils;

public class AuthUtils {

    /**
     * The token is read from AuthPreferences on every call and nothing is cached, so each
     * isAuthorized or getAccessToken call repeats the RSA decrypt and the JSON parse.
     */
    public static AuthInfo getAuthInfo() {
        String authToken = AuthPreferences.getInstance().getAuthToken();
        return parseAuthInfo(authToken);
    }

    /**
     * Returns null when decryption throws, when the decrypted text is empty, or when JSON parsing
     * throws.
     */
    public static AuthInfo parseAuthInfo(String token) {
        try {
            String json = RsaUtil.decrypt(token, SharedState.secretKey);
            if (!TextUtils.isEmpty(json)) {
                AuthInfo authInfo = JsonUtils.fromJson(json, AuthInfo.class);
                return authInfo;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Generic form of parseAuthInfo. It runs the same decrypt-then-parse steps into any target
     * class and has the same null results on failure.
     */
    public static <M> M parseJson(String accessKey, Class<M> clas) {
        try {
            String json = RsaUtil.decrypt(accessKey, SharedState.secretKey);
            if (!TextUtils.isEmpty(json)) {
                M info = JsonUtils.fromJson(json, clas);
                return info;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A missing or undecryptable meta-data value makes parseJson return null; that path logs an
     * error and yields false.
     */
    public static boolean isAppSignMatch() {
        String localAccessKey = AuthInfoUtils.getMetaDataValue("DORTANO_APPKEY");
        String signSha1 = AuthInfoUtils.getSignatureSha1();

        AppSignWrap appSignWrap = parseJson(localAccessKey, AppSignWrap.class);
        if (appSignWrap != null) {
            // equalsIgnoreCase lets an upper-case and a lower-case hex fingerprint match.
            if (signSha1.equalsIgnoreCase(appSignWrap.getSign())) {
                return true;
            }
            LogUtils.debug("app sign is not match");
        } else {
            LogUtils.error("decode localAccessKey fail");
        }
        return false;
    }

    public static boolean isSignValid() {
        String signSha1 = AuthInfoUtils.getSignatureSha1();
        // Both literals are checked before isAppSignMatch, so a matching fingerprint skips
        // decrypting the meta-data key.
        if ("A5EBAB0AFEE126ADA670435250BA58D60D038036".equals(signSha1) || "A374C703D4D86CEDD6A78EEA466A1E1D3D837E55".equals(signSha1) || isAppSignMatch()) {
            return true;
        }

        return false;
    }

    @NonNull
    public static String getAccessToken() {
        // Missing or unreadable auth info yields the empty string instead of null.
        AuthInfo authInfo = getAuthInfo();
        if (authInfo != null) {
            return authInfo.getSdkAccessToken();
        }
        return "";
    }

    public static boolean isAuthorized() {
        AuthInfo info = getAuthInfo();
        // The stored token is checked first. Because || short-circuits, isSignValid runs only when
        // the token is absent, unreadable or blank.
        return (info != null && !FormatUtil.isBlank(info.getSdkAccessToken())) || isSignValid();
    }


    /**
     * JSON shape of the decrypted auth token; only sdkAccessToken is read from it.
     */
    public static class AuthInfo implements JsonInterface {

        public String sdkAccessToken;

        public String getSdkAccessToken() {
            return sdkAccessToken;
        }

        public void setSdkAccessToken(String sdkAccessToken) {
            this.sdkAccessToken = sdkAccessToken;
        }

        @Override
        public String toString() {
            return "AuthInfo{" +
                    "sdkAccessToken='" + sdkAccessToken + '\'' +
                    '}';
        }
    }

    /**
     * JSON shape decrypted from the DORTANO_APPKEY meta-data. Its sign is the fingerprint that
     * isAppSignMatch compares with the app's signing SHA-1.
     */
    public static class AppSignWrap implements JsonInterface {
        public AppSignWrap(String sign) {
            this.sign = sign;
        }

        public String sign;

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
