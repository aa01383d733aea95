/*
 * Drives the PictureSelector library for taking a photo, picking from the gallery or recording
 * video, and reports one chosen item to a ResultCallback. init wires the context, callback and
 * engines. showChooser opens a three-item bottom menu that dispatches to the camera, gallery or
 * video paths. Each path ends in ResultListener, which fills in missing dimensions, logs the item
 * and passes the first item to handleMedia. handleMedia turns it into a URL plus width and height
 * for the callback.
 */
package com.frame.compiler.utils;

import android.content.Context;
import android.util.Log;

import com.frame.compiler.widget.customPop.BottomListPop;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.style.PictureSelectorStyle;

import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public class PictureSelectHelper {
    public static final String TAG = "k";

    public Context context;
    /**
     * Passed straight to setMaxSelectNum in openGallery.
     */
    public int maxSelect = 0;
    public boolean singleMode;
    public boolean compressEnabled;

    public ResultCallback resultCallback;
    /**
     * Built once on the first showChooser call and reused afterwards.
     */
    public BottomListPop bottomPop;

    public engine.ResultOptions sandboxFileEngine;
    public engine.ImageCompressor compressor;
    public PictureSelectorStyle selectorStyle;


    /**
     * 操作菜单数据
     */
    public ArrayList<String> getMenuItems() {
        // The order here must match the position switch in showChooser: 0 camera, 1 gallery, 2
        // video.
        ArrayList<String> mMenuItems = new ArrayList<>();
        mMenuItems.add("拍照");
        mMenuItems.add("从相册选择");
        mMenuItems.add("摄像");
        return mMenuItems;
    }

    /**
     * 进入相册
     */
    public void openGallery(Context context, OnResultCallbackListener resultListener) {
        // Uses the context argument rather than the field, but still reads selectorStyle and
        // sandboxFileEngine, which init creates.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(engine.ImageLoaderEngine.createEngine())
                .setCompressEngine(engine.CompressEngineFactory.create(selectorStyle))
                .setMaxSelectNum(maxSelect)
                .setSandboxFileEngine(sandboxFileEngine)
                .setPermissionDescriptionListener(new engine.PermissionDescriptionListener())
                .isPreviewFullScreenMode(true)
                .isDirectReturnSingle(true)
                .isPreviewZoomEffect(true)
                .setSelectionMode(1)
                .isOpenClickSound(false)
                .isPreviewImage(true)
                .isDisplayCamera(false)
                .isQuickCapture(true)
                .isMaxSelectEnabledMask(true)
                .isPageStrategy(true)
                .setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP())
                .forResult(resultListener);
    }

    public void openCamera() {
        // Reads the context field, so init must have run; results go to a new ResultListener.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setSandboxFileEngine(sandboxFileEngine)
                .setPermissionDescriptionListener(new engine.PermissionDescriptionListener())
                .setCameraInterceptListener(engine.CameraEngineFactory.create())
                .forResult(new ResultListener());
    }

    public void openVideoCamera() {
        // Unlike openCamera, no sandbox file engine is set for video capture.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofVideo())
                .setPermissionDescriptionListener(new engine.PermissionDescriptionListener())
                .setCameraInterceptListener(engine.CameraEngineFactory.create())
                .forResult(new ResultListener());
    }

    /**
     * Must run before showChooser, openCamera, openVideoCamera or any result delivery, which read
     * context, sandboxFileEngine and resultCallback. compressor is created only when compressEnabled is
     * true and otherwise stays null.
     */
    public void init(Context context, boolean singleMode, boolean compressEnabled, ResultCallback callback) {
        this.context = context;
        this.singleMode = singleMode;
        this.compressEnabled = compressEnabled;
        this.resultCallback = callback;

        this.sandboxFileEngine = new engine.ResultOptions();
        this.selectorStyle = new PictureSelectorStyle();
        if (compressEnabled) {
            // compressor is not read elsewhere in this class.
            this.compressor = new engine.ImageCompressor(selectorStyle);
        }
    }

    public void initSimple(Context context, boolean singleMode, ResultCallback callback) {
        // Same as init with compression switched off, so compressor stays null.
        init(context, singleMode, false, callback);
    }


    public class ResultListener implements OnResultCallbackListener<LocalMedia> {
        @Override
        public void onResult(ArrayList<LocalMedia> items) {
            for (LocalMedia media : items) {
                // 宽高缺失时根据媒体类型重新读取
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                        MediaExtraInfo size = MediaUtils.getImageSize(context, media.getPath());
                        media.setWidth(size.getWidth());
                        media.setHeight(size.getHeight());
                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        MediaExtraInfo size = MediaUtils.getVideoSize(context, media.getPath());
                        media.setWidth(size.getWidth());
                        media.setHeight(size.getHeight());
                    }
                }

                Log.i(TAG, "文件名: " + media.getFileName());
                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "初始路径:" + media.getPath());
                Log.i(TAG, "绝对路径:" + media.getRealPath());
                Log.i(TAG, "是否裁剪:" + media.isCut());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "沙盒路径:" + media.getSandboxPath());
                Log.i(TAG, "水印路径:" + media.getWatermarkPath());
                Log.i(TAG, "视频缩略图:" + media.getVideoThumbnailPath());
                Log.i(TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
                Log.i(TAG, "文件大小: " + media.getSize());
                Log.i(TAG, "media.getAvailablePath()====" + media.getAvailablePath());
            }
            // Only the first item reaches the callback, and an empty list produces no callback at
            // all.
            if(items.size()>0){
                LocalMedia localMedia = items.get(0);
                handleMedia(localMedia);
            }
        }

        @Override
        public void onCancel() {
            // A cancel only logs; resultCallback is not invoked.
            Log.i(TAG, "PictureSelector Cancel");
        }
    }

    public final void handleMedia(LocalMedia media) {
        // getAvailablePath picks whichever of the library's paths applies to the item.
        String url = media.getAvailablePath();
        if (!StringUtils.isEmpty(url)) {
            // The type argument is passed as "".
            resultCallback.onMediaProcessed("", url, media.getWidth(), media.getHeight());
        } else {
            logging.Logger.show("上传失败");
            // With no usable path, the callback still fires, with an empty URL and a 1×1 size, so
            // callers must check the URL.
            resultCallback.onMediaProcessed("", "", 1, 1);
        }
    }

    /**
     * 拍照或选择
     */
    public void showChooser() {
        if (bottomPop == null) {
            // Captures the context at first creation; later calls reuse this popup even if init
            // supplied a new context.
            bottomPop = new BottomListPop(context, "", getMenuItems(), null, 0, new BottomListPop.ItemClickListener() {
                @Override
                public void onItemSelected(String content, int position, Object obj) {
                    switch (position) {
                        case 0:
                            openCamera();
                            break;
                        case 1:
                            openGallery(context, new ResultListener());
                            break;
                        case 2:
                            openVideoCamera();
                            break;
                    }
                }
            });
        }
        bottomPop.showPopupWindow();
    }


    /**
     * The single exit point for a selection; handleMedia calls it once per delivered result.
     */
    public interface ResultCallback {
        void onMediaProcessed(String type, String url, int width, int height);
    }


}
