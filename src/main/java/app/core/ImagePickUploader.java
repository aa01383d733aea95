/*
 * Lets the user take a photo or choose one image through PictureSelector, uploads it under a
 * business id and returns the image path through ImageUploadCallback. initPicker or init must run
 * first, because it stores the activity and callback and builds the ResultOptions and
 * PictureSelectorStyle used by both pickers. showSelectDialog records bizId and shows a popup
 * whose first item calls takePhoto and whose second calls openPictureSelector. Either path hands
 * its result to a MediaSelectListener, which fills in missing sizes and sends the first item
 * through uploadMedia to uploadFile. The static string helpers test whether a permission array
 * holds a given name, and FilePickUploader calls containsPermission too.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.customPop.BottomListPop;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.eldatro.smyb_android.ui.insured.model.SmFileUploadModel;

import engine.CameraEngineFactory;
import engine.CompressEngineFactory;
import engine.ImageCompressor;
import engine.ImageLoaderEngine;
import engine.PermissionDescriptionListener;
import engine.ResultOptions;

import com.luck.picture.lib.permissions.PermissionChecker;

import com.luck.picture.lib.interfaces.OnRequestPermissionListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;

import permission.CameraPermissionHelper;
import permission.PermissionTips;

import network.ApiCallback;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public class ImagePickUploader {
    /**
     * Tag for the Log.i calls here; uploadFile also passes it as the first argument of the upload
     * request.
     */
    public static final String LOG_TAG = "f";

    /**
     * Receives the upload events and is used without null checks, so initPicker must set it before
     * any picker result arrives.
     */
    public ImageUploadCallback callback;
    /**
     * Created on the first showSelectDialog call and reused afterwards; release clears it only
     * while it is showing.
     */
    public BottomListPop popup;
    /**
     * Used by both pickers, the size lookups and the cache cleanup; the popup's item listener
     * reads this field too.
     */
    public Activity activity;
    /**
     * Passed to setMaxSelectNum. It starts at 0, and nothing in this class assigns it.
     */
    public int maxCount = 0;
    /**
     * Created lazily by whichever picker first needs permissions, then shared by both.
     */
    public CameraPermissionHelper permissionHelper;
    public boolean allowCrop;                      // 是否开启裁剪
    public boolean enableCompress;                 // 是否开启压缩
    /**
     * Assigned by showSelectDialog and returned in every onSuccess, whether the upload worked or
     * not.
     */
    public String bizId;                           // 业务id

    /**
     * Non-null only after initPicker has run with enableCompress set; init leaves it as it was.
     */
    public ImageCompressor compressor;             // 压缩工具
    /**
     * Style handed to CompressEngineFactory.create for the gallery, and to the ImageCompressor
     * when one is built.
     */
    public PictureSelectorStyle selectionConfig;
    /**
     * Sandbox file engine for both the gallery and the camera.
     */
    public ResultOptions resultOptions;


    /**
     * 初始化图片拾取&上传器
     * @param activity activity:Current activity Context
     * @param allowCrop allowCrop:Whether to enable cropping
     * @param enableCompress enableCompress:Whether to enable compression
     * @param callback callback:Picture upload callback
     */
    public void initPicker(Activity activity, boolean allowCrop, boolean enableCompress, ImageUploadCallback callback) {
        this.activity = activity;
        this.allowCrop = allowCrop;
        this.enableCompress = enableCompress;
        this.callback = callback;

        // Both objects are rebuilt on each initPicker call; an earlier compressor survives a later
        // call made with enableCompress false.
        resultOptions = new ResultOptions();
        selectionConfig = new PictureSelectorStyle();

        if (enableCompress) {
            // Initialize the compressor
            compressor = new ImageCompressor(selectionConfig);
        }
    }


    /**
     * Release resources: dismiss the popup window
     */
    public void release() {
        // The popup is cleared only while it is showing. Otherwise the same instance stays, and
        // showSelectDialog reuses it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }

        // Cleanup runs only for a live activity; a null or finishing activity skips it.
        if (activity != null && !activity.isFinishing()) {
            PictureFileUtils.deleteAllCacheDirFile(activity);
        }
    }


    /**
     * Turns one picked item into an upload, or reports an empty result when the item has no
     * available path.
     */
    public final void uploadMedia(LocalMedia media) {
        String path = media.getAvailablePath();

        if (!StringUtils.isEmpty(path)) {
            boolean enableCompressTemp = PictureMimeType.isContent(path);

            // Media that is already cropped or compressed is not compressed again
            if (media.isCut() || media.isCompressed()) {
                enableCompressTemp = false;
            }

            // The width and height go along so that onSuccess can return them with the image path.
            uploadFile(enableCompressTemp, path, media.getWidth(), media.getHeight());
        } else {
            // With no path, onSuccess gets an empty path and a 1x1 size, then onUploadFinish runs.
            // The earlier onUploadStart is still matched, even though no request is sent.
            Logger.show("上传失败");
            callback.onSuccess(bizId, "", 1, 1);
            callback.onUploadFinish();
        }
    }

    /**
     * Handles the selection result and uploads the first media
     */
    public class MediaSelectListener implements OnResultCallbackListener<LocalMedia> {

        /**
         * Cancelling only logs; the callback is not notified.
         */
        @Override
        public void onCancel() {
            Log.i(LOG_TAG, "PictureSelector Cancel");
        }

        /**
         * Repairs sizes and logs each item, but only the first item is uploaded.
         */
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            int count = result.size();
            for (LocalMedia media : result) {
                // 部分图片类型无法获取宽高
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    // A zero width or height is replaced by reading the file: images through
                    // getImageSize and videos through getVideoSize. Other types keep 0.
                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                        // The size comes from getPath, while uploadMedia sends getAvailablePath.
                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(activity, media.getPath());
                        media.setWidth(imageExtraInfo.getWidth());
                        media.setHeight(imageExtraInfo.getHeight());
                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(activity, media.getPath());
                        media.setWidth(videoExtraInfo.getWidth());
                        media.setHeight(videoExtraInfo.getHeight());
                    }
                }

                // Logging only; of these values, just the size and the available path reach the
                // upload.
                Log.i(LOG_TAG, "文件名: " + media.getFileName());
                Log.i(LOG_TAG, "是否压缩:" + media.isCompressed());
                Log.i(LOG_TAG, "压缩:" + media.getCompressPath());
                Log.i(LOG_TAG, "初始路径:" + media.getPath());
                Log.i(LOG_TAG, "绝对路径:" + media.getRealPath());
                Log.i(LOG_TAG, "是否裁剪:" + media.isCut());
                Log.i(LOG_TAG, "裁剪:" + media.getCutPath());
                Log.i(LOG_TAG, "是否开启原图:" + media.isOriginal());
                Log.i(LOG_TAG, "原图路径:" + media.getOriginalPath());
                Log.i(LOG_TAG, "沙盒路径:" + media.getSandboxPath());
                Log.i(LOG_TAG, "水印路径:" + media.getWatermarkPath());
                Log.i(LOG_TAG, "视频缩略图:" + media.getVideoThumbnailPath());
                Log.i(LOG_TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(LOG_TAG, "裁剪宽高: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
                Log.i(LOG_TAG, "文件大小: " + media.getSize());
                Log.i(LOG_TAG, "media.getAvailablePath()====" + media.getAvailablePath());
            }

            // No items means no onUploadStart and no upload. With, say, two images picked,
            // onUploadStart fires once and only the first image is sent.
            if (count > 0) {
                callback.onUploadStart();
                uploadMedia(result.get(0));
            }
        }
    }

    /**
     * 显示弹窗,供用户选择
     * @param bizId 业务id,用于区分执行的上传
     */
    public void showSelectDialog(final String bizId) {
        // Kept in a field because the popup listener runs later, so a reused popup reports under
        // the bizId of the latest call.
        this.bizId = bizId;
        // Built once, then reused. The listener depends only on fields and methods, so later calls
        // still get current values.
        if (popup == null) {
            // Item order comes from IdCardParser.getPhotoOptions() and must match the switch: 0
            // opens the camera, 1 the gallery.
            popup = new BottomListPop<>(activity, "", IdCardParser.getInstance().getPhotoOptions(), null, 0,
                    new BottomListPop.ItemClickListener() {
                        @Override
                        public void onItemSelected(String itemName, int itemPosition, Object obj) {
                            // Positions other than 0 and 1 are ignored.
                            switch (itemPosition) {
                                case 0: {
                                    takePhoto();
                                    break;
                                }
                                case 1: {
                                    openPictureSelector(activity, new MediaSelectListener());
                                    break;
                                }
                            }
                        }
                    });
        }

        // Shown each time, whether the popup is new or reused.
        popup.showPopupWindow();
    }

    /**
     * Image selection
     */
    public void openPictureSelector(final Activity activity, OnResultCallbackListener listener) {
        // Opens an image-only gallery in single selection with direct return, so one tap goes
        // straight to listener. The in-gallery camera tile is hidden, and GIF and WebP files skip
        // cropping.
        PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(ImageLoaderEngine.createEngine())
                .setCompressEngine(CompressEngineFactory.create(selectionConfig))
                .setMaxSelectNum(maxCount)
                .setSandboxFileEngine(resultOptions)
                .setPermissionDescriptionListener(new PermissionDescriptionListener())
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    @Override
                    public void requestPermission(Fragment fragment, String[] allPermissions, OnRequestPermissionListener call) {
                        // Related permission logic
                        if (permissionHelper == null) {
                            // Shared with takePhoto, so either path may be the one that creates
                            // it.
                            permissionHelper = new CameraPermissionHelper();
                        }

                        // Defaults to the library's own list; it is replaced below on Android 13
                        // and later.
                        String[] permissionsForSdk33 = allPermissions;
                        // Android 13 with PictureSelector
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && containsPermission(allPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            // When READ_EXTERNAL_STORAGE is requested on Android 13 or later, the
                            // request becomes READ_MEDIA_IMAGES alone. Every other entry in
                            // allPermissions is dropped, and this array is what call.onCall
                            // reports on grant.
                            permissionsForSdk33 = new String[] {
                                    Manifest.permission.READ_MEDIA_IMAGES
                            };
                        }

                        // A final copy so the anonymous callback can capture it, since
                        // permissionsForSdk33 was reassigned.
                        String[] finalPermissionsForSdk33 = permissionsForSdk33;
                        // One array drives both the rationale text from PermissionTips and the
                        // single permission group, so the two always agree.
                        permissionHelper.requestPermissions(fragment, new CameraPermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                call.onCall(finalPermissionsForSdk33, true);
                            }
                            @Override
                            public void onDenied(String message) {
                                // On denial only a message is shown, and call.onCall is not invoked.
                                Logger.show(message);
                            }

                            // Empty, so rationale events produce no message and no call to
                            // call.onCall.
                            @Override
                            public void onRationale(String message) {

                            }
                        }, PermissionTips.getDescription(fragment.getContext(), new ArrayList<>(Arrays.asList(permissionsForSdk33))), null, new String[][]{ finalPermissionsForSdk33 });
                    }

                    // Checks allPermissions unmodified, not the Android 13 substitute used when
                    // requesting.
                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] allPermissions) {
                        return PermissionChecker.isCheckSelfPermission(fragment.getContext(), allPermissions);
                    }
                })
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
                .forResult(listener);                       // 文件选择回调
    }

    /**
     *  拍照
     */
    public void takePhoto() {
        // Captures one image with the camera and sends the result to a new MediaSelectListener, so
        // it goes through the same size fix and upload as a gallery pick.
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setSandboxFileEngine(resultOptions)
                .setPermissionDescriptionListener(new PermissionDescriptionListener())
                .setCameraInterceptListener(CameraEngineFactory.create())
                .setPermissionsInterceptListener(new OnPermissionsInterceptListener() {
                    @Override
                    public void requestPermission(Fragment fragment, String[] allPermissions, OnRequestPermissionListener call) {
                        // 相关权限逻辑
                        if (permissionHelper == null) {
                            permissionHelper = new CameraPermissionHelper();
                        }

                        // Requests allPermissions unchanged, with no Android 13 substitution, and
                        // uses them both for the rationale text and as the single permission
                        // group.
                        permissionHelper.requestPermissions(fragment, new CameraPermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Grants are reported with the library's own array.
                                call.onCall(allPermissions, true);
                            }
                            @Override
                            public void onDenied(String message) {
                                // A denial shows the message and leaves call.onCall uninvoked.
                                Logger.show(message);
                            }

                            @Override
                            public void onRationale(String message) {

                            }
                        }, PermissionTips.getDescription(fragment.getContext(), new ArrayList<>(Arrays.asList(allPermissions))), null, new String[][]{ allPermissions });
                    }

                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] allPermissions) {
                        return PermissionChecker.isCheckSelfPermission(fragment.getContext(), allPermissions);
                    }
                }).forResult(new MediaSelectListener());                       // 结果回调
    }


    /**
     * Upload pictures
     * @param enableCompress Do you need compression
     * @param compressedPath Path of the picture to upload
     */
    public final void uploadFile(boolean enableCompress, String compressedPath, int width, int height) {
        // Posts the file at compressedPath with the tag. Both outcomes call onUploadFinish before
        // anything else.
        SmFileUploadModel.sendFileUploadRequest_insured(LOG_TAG, new File(compressedPath),
                new ApiCallback<SmFileUploadModel>() {
                    @Override
                    public void onFailure(SmFileUploadModel response, String errorMsg) {
                        // A transport failure shows the error and skips onSuccess, so no bizId is
                        // returned for that request.
                        callback.onUploadFinish();
                        Logger.show(errorMsg);
                    }

                    @Override
                    public void onSuccess(SmFileUploadModel response) {
                        callback.onUploadFinish();
                        SmFileUploadModel.DataBean data = response.getData();
                        // Success requires data and a non-empty image path. Otherwise onSuccess
                        // receives an empty path together with the item's width and height.
                        if (data == null || StringUtils.isEmpty(data.getImgPath())) {
                            Logger.show("上传失败");
                            callback.onSuccess(bizId, "", width, height);
                        } else {
                            Logger.show("上传成功");
                            callback.onSuccess(bizId, data.getImgPath(), width, height);
                        }
                    }
                });
    }

    /**
     * onSuccess also carries failures: an empty accessoryId means nothing was uploaded. Named apart
     * from a screen's own onStart/onFinish lifecycle.
     */
    public interface ImageUploadCallback {
        /**
         * accessoryId receives the getImgPath value from the upload response.
         */
        void onSuccess(String bizId, String accessoryId, int width, int height);
        /**
         * Sent once per non-empty selection, before the upload starts.
         */
        void onUploadStart();
        /**
         * Called once per upload attempt. It comes first in both uploadFile outcomes, but after
         * onSuccess in the empty-path case of uploadMedia.
         */
        void onUploadFinish();
    }

    /**
     * Returns true when any entry of list has exactly the same characters as key; an empty
     * collection returns false at once.
     */
    public static boolean containsString(@NonNull Collection<String> list, @NonNull String key) {
        if (list.isEmpty()) {
            return false;
        }

        // A linear scan that stops at the first match; for example, key "a" in ["b", "a"] returns
        // true on the second entry.
        for (String entry: list) {
            if (isSameString(entry, key)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Character-by-character equality of two non-null strings, giving the same result as
     * first.equals(second).
     */
    public static boolean isSameString(@NonNull String first, @NonNull String second) {
        final int length = first.length();
        // Different lengths fail at once; for example, "ab" and "abc" return false without
        // comparing any characters.
        if (length != second.length()) {
            return false;
        }

        // Compares from the last character backward; "abc" against "abd" fails on the very first
        // comparison, at index 2.
        for (int i = length - 1; i >= 0; i--) {
            if (first.charAt(i) != second.charAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Arrays.asList wraps the array without copying it, and containsString then scans that view.
     */
    public static boolean containsPermission(@NonNull String[] list, @NonNull String key) {
        return containsString(Arrays.asList(list), key);
    }




    /*
     * Simplify the start using method
     */
    public void init(Activity activity, boolean allowCrop, ImageUploadCallback callback) {
        // Shortcut for initPicker with compression turned off.
        initPicker(activity, allowCrop, false, callback);
    }
}
