// Stand-in for PictureSelector (io.github.lucksiege:pictureselector; v3.11.1 needs newer AndroidX than aapt 10 links): PictureSelectionModel.
package com.luck.picture.lib.basic;

import com.luck.picture.lib.PictureSelectorFragment;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnPermissionDescriptionListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * Builds a gallery request. The stand-in's gallery has no screen, so the settings of its grid,
 * preview and crop are taken and not kept; the count, permission and compress settings are kept.
 */
public final class PictureSelectionModel {
    private final PictureSelector selector;
    private final SelectorConfig config = new SelectorConfig();

    public PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        config.chooseMode = chooseMode;
    }

    /**
     * The engine is dropped in this stub, while the library draws the gallery's thumbnails and
     * previews through it.
     */
    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        config.compressFileEngine = engine;
        return this;
    }

    /**
     * Also dropped, so picked files are never copied into the app's own storage, as the library
     * does through this engine.
     */
    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        return this;
    }

    public PictureSelectionModel setPermissionsInterceptListener(OnPermissionsInterceptListener listener) {
        config.onPermissionsEventListener = listener;
        return this;
    }

    public PictureSelectionModel setPermissionDescriptionListener(OnPermissionDescriptionListener listener) {
        config.onPermissionDescriptionListener = listener;
        return this;
    }

    /** SelectModeConfig.SINGLE (1) or MULTIPLE (2). */
    public PictureSelectionModel setSelectionMode(int selectionMode) {
        config.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setSkipCropMimeType(String... mimeTypes) {
        return this;
    }

    public PictureSelectionModel isMaxSelectEnabledMask(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isDirectReturnSingle(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isPageStrategy(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isQuickCapture(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isDisplayCamera(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isPreviewFullScreenMode(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isPreviewZoomEffect(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean enabled) {
        return this;
    }

    /** Opens the gallery; what is picked there goes to the listener. */
    public void forResult(OnResultCallbackListener<LocalMedia> call) {
        config.onResultCallListener = call;
        PictureSelectorFragment.launch(selector.getActivity(), config);
    }
}
