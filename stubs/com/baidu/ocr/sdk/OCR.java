// Stand-in for the Baidu OCR SDK (ocr-sdk AAR, not served by a registry): OCR, whose licence is not shipped.
package com.baidu.ocr.sdk;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;

/**
 * The SDK's entry point. Its token comes from the licence file assets/aip.license, which is not
 * shipped and cannot be made here, so the token is always refused and stays null.
 */
public class OCR {
    private static OCR instance;
    private final Context context;
    private AccessToken accessToken;

    private OCR(Context context) {
        this.context = context;
    }

    /** One instance per application. */
    public static synchronized OCR getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new OCR(context.getApplicationContext());
        }
        return instance;
    }

    /** Asks for a token by the licence file: refused, since there is no licence. */
    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        // In this stub the call always fails at once and never keeps a token, whereas the real SDK
        // reads the licence and, on success, reports and keeps a token.
        listener.onError(new OCRError("licence refused: assets/aip.license is not shipped"));
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    /** For tests only: the app itself never gets a token without the licence. */
    @VisibleForTesting
    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }
}
