// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): OnCameraInterceptListener.
package com.luck.picture.lib.interfaces;

/** Opens the app's own camera instead of the system one. The stand-in's picker has no gallery grid or camera, so it calls none of its methods. */
public interface OnCameraInterceptListener {
}
