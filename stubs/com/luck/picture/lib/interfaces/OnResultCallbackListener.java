// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): OnResultCallbackListener.
package com.luck.picture.lib.interfaces;

import java.util.ArrayList;

/** Receives what the user picked, or that the picker was left. */
public interface OnResultCallbackListener<T> {
    void onResult(ArrayList<T> result);

    void onCancel();
}
