// Stand-in for the Baidu OCR SDK (ocr-sdk AAR, not served by a registry): OnResultListener.
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
