/*
 * Receives a request's outcome: onError with a code and message, or onSuccess with the parsed
 * result.
 */
package com.dortano.multicriteriasdk.network;

import com.dortano.multicriteriasdk.auth.BaseThirdHttpResult;

public interface BaseCallBack {
    void onError(int errorCode, String errorMessage);

    void onSuccess(BaseThirdHttpResult result);
}
