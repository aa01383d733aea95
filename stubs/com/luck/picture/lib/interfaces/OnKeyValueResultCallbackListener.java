// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): OnKeyValueResultCallbackListener.
package com.luck.picture.lib.interfaces;

/** Gets the path a file was turned into, keyed by its source. */
public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
