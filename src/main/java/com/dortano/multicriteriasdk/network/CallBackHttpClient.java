/*
 * Forwards each request outcome, success result or error code and message, unchanged to the
 * supplied BaseCallBack, and drops both silently when the callback is null.
 */
package com.dortano.multicriteriasdk.network;

import com.dortano.multicriteriasdk.auth.BaseThirdHttpResult;

/**
 * 将请求结果转发给上传回调
 */
public class CallBackHttpClient extends HttpClient {
    /**
     * May be null; each handler checks it before forwarding.
     */
    public final BaseCallBack baseCallBack;

    public CallBackHttpClient(BaseCallBack callBack) {
        baseCallBack = callBack;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (baseCallBack != null) {
            baseCallBack.onError(errorCode, errorMessage);
        }
    }

    @Override
    public void onSuccess(BaseThirdHttpResult baseHttpResult) {
        if (baseCallBack != null) {
            baseCallBack.onSuccess(baseHttpResult);
        }
    }
}
