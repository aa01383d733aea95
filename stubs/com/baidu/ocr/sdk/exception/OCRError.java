// Stand-in for the Baidu OCR SDK (ocr-sdk AAR, not served by a registry): OCRError.
package com.baidu.ocr.sdk.exception;

public class OCRError extends Exception {
    public OCRError(String message) {
        super(message);
    }
}
