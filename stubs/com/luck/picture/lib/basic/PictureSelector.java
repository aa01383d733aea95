// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): PictureSelector.
package com.luck.picture.lib.basic;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/** Starts a picker request on an activity: the gallery or the camera. */
public final class PictureSelector {
    private final FragmentActivity activity;

    private PictureSelector(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector((FragmentActivity) context);
    }

    /** The gallery, listing SelectMimeType.ofImage() or ofVideo(). */
    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(this, selectMimeType);
    }

    /** The camera, taking a picture or a video as SelectMimeType says. */
    public PictureSelectionCameraModel openCamera(int openCamera) {
        return new PictureSelectionCameraModel(this, openCamera);
    }

    FragmentActivity getActivity() {
        return activity;
    }
}
