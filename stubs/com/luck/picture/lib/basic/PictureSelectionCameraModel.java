// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): PictureSelectionCameraModel.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/** Builds a camera request; the stand-in has no camera, so the camera and sandbox engines are taken and not used. */
public final class PictureSelectionCameraModel {
    private final PictureSelector selector;
    private final SelectorConfig config = new SelectorConfig();

    public PictureSelectionCameraModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        config.chooseMode = chooseMode;
        config.isOnlyCamera = true;
        config.selectionMode = SelectorConfig.SINGLE;
    }

    public PictureSelectionCameraModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        return this;
    }

    public PictureSelectionCameraModel setCameraInterceptListener(OnCameraInterceptListener listener) {
        return this;
    }

    public PictureSelectionCameraModel setPermissionsInterceptListener(OnPermissionsInterceptListener listener) {
        config.onPermissionsEventListener = listener;
        return this;
    }

    public PictureSelectionCameraModel setPermissionDescriptionListener(OnPermissionDescriptionListener listener) {
        config.onPermissionDescriptionListener = listener;
        return this;
    }

    /** Opens the camera; the picture taken goes to the listener. */
    public void forResult(OnResultCallbackListener<LocalMedia> call) {
        config.onResultCallListener = call;
        PictureSelectorFragment.launch(selector.getActivity(), config);
    }
}
