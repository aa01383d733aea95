// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): OnRequestPermissionListener.
package com.luck.picture.lib.interfaces;

/** Told whether the permissions the picker asked for were granted. */
public interface OnRequestPermissionListener {
    void onCall(String[] permissionArray, boolean isResult);
}
