// Stand-in for the Baidu OCR SDK's camera UI module (ocr_ui, not served by a registry): CameraNativeHelper.
package com.baidu.ocr.ui.camera;

/** The SDK's native card-quality checker, never loaded here, so release has nothing to free. */
public class CameraNativeHelper {
    public static void release() {
    }
}
