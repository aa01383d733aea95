/*
 * Handles the reply to the SDK authentication request. On success it stores the returned token in
 * AuthPreferences, sets SharedState.initialized and reports a success status to the listener. On
 * error it clears the stored token for three specific codes, logs the code and message, and
 * forwards them to the listener.
 */
package com.dortano.multicriteriasdk.network;

import com.dortano.R;
import com.dortano.multicriteriasdk.auth.AuthStatusListener;
import com.dortano.multicriteriasdk.auth.BaseThirdHttpResult;
import com.dortano.multicriteriasdk.utils.AuthStatus;
import com.dortano.multicriteriasdk.utils.LogUtils;

import ble.device.AuthPreferences;
import ble.device.SharedState;

import resource.ResourceUtils;

import json.JsonUtils;

/**
 * SDK鉴权请求的回调
 */
public class AuthHttpClient extends HttpClient {
    /**
     * May be null; both handlers check it before reporting.
     */
    public final AuthStatusListener authStatusListener;

    public AuthHttpClient(AuthStatusListener listener) {
        authStatusListener = listener;
    }

    @Override
    public void onSuccess(BaseThirdHttpResult baseHttpResult) {
        // The response data is read as a plain String token, and it is stored and the initialized
        // flag set whether or not a listener exists.
        String authToken = JsonUtils.parseData(baseHttpResult.getData(), String.class);
        AuthPreferences.getInstance().setAuthToken(authToken);
        SharedState.initialized = true;
        //鉴权成功
        if (authStatusListener != null) {
            LogUtils.debug(HttpUtils.getTag(), ResourceUtils.getString(R.string.SDK_AUTHENTICATION_SUCCESS));
            authStatusListener.onAuthStatus(new AuthStatus(10000, ResourceUtils.getString(R.string.SDK_AUTHENTICATION_SUCCESS)));
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        // Only the three listed codes clear the stored token; any other code is only logged, so a
        // previously saved token stays in place.
        switch (errorCode) {
            case 1080031007:
            case 1080031008:
            case 1080031009:
                // 清除本地AuthToken 提示SDK鉴权失败
                AuthPreferences.getInstance().clearAuthToken();
                LogUtils.debug(HttpUtils.getTag(), "SDK鉴权失败： errorCode: " + errorCode + " errorMsg: " + errorMessage);
                break;
            default:
                LogUtils.debug(HttpUtils.getTag(), "SDK鉴权异常，errorCode: " + errorCode + " errorMsg: " + errorMessage);
        }
        //鉴权失败
        if (authStatusListener != null) {
            // The initialized flag is cleared only when a listener was supplied; without one,
            // SharedState keeps whatever value it had.
            SharedState.initialized = false;
            authStatusListener.onAuthStatus(new AuthStatus(errorCode, errorMessage));
        }
    }
}
