/*
 * Lets the user take a photo or pick one image through PictureSelector, then uploads it with the
 * current business id and file type and reports the outcome through FileUploadCallback. initPicker
 * (or init) must run first, since it stores the activity and callback and builds the ResultOptions
 * and PictureSelectorStyle that both picker paths use. showSelectDialog records bizId and fileType
 * and shows a popup whose first item calls takeFile and whose second calls openFileSelector. Both
 * paths hand their results to a FileSelectListener, which fills in missing sizes and sends the
 * first item through uploadMedia to uploadFile. release dismisses a showing popup and clears the
 * selector's cache files.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.util.Log;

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
import com.eldatro.smyb_android.ui.insured.model.FileUploadModel;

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

public class FilePickUploader {
    /**
     * Tag for every Log.i call in this class; uploadFile also passes it as the first argument of
     * the upload request.
     */
    public static final String LOG_TAG = "g";

    /**
     * Receives the upload events. It is used without null checks, so initPicker must set it before
     * any picker result can arrive.
     */
    public FileUploadCallback callback;
    /**
     * Built lazily by showSelectDialog and reused by later calls; release resets it to null only
     * when it was showing.
     */
    public BottomListPop popup;
    /**
     * Context for both pickers, the size lookups in FileSelectListener and the cache cleanup in
     * release. The item listener built in showSelectDialog also reads this field rather than a
     * parameter.
     */
    public Activity activity;
    /**
     * Handed to setMaxSelectNum in openFileSelector. It starts at 0 and no method here assigns it,
     * so any other limit has to be written to the field before the gallery opens.
     */
    public int maxCount = 0;
    /**
     * Created by the first permission request from either picker and shared by both afterwards.
     */
    public CameraPermissionHelper permissionHelper;
    public boolean allowCrop;                      // Whether to enable clipping
    public boolean enableCompress;                 // Whether to enable compression
    /**
     * Set by showSelectDialog and echoed back in every onSuccess call, including those that carry
     * an empty result.
     */
    public String bizId;                           // Business id
    /**
     * Set by showSelectDialog and sent with each upload request; a popup reused from an earlier
     * call still uploads under the most recent value.
     */
    public String fileType;

    /**
     * Created only when initPicker is called with compression enabled. init never enables it, so
     * after init this keeps whatever an earlier initPicker left, or null.
     */
    public ImageCompressor compressor;             // Compression tool
    /**
     * Passed to CompressEngineFactory.create for the gallery and, when compression is enabled, to
     * the ImageCompressor.
     */
    public PictureSelectorStyle selectionConfig;
    /**
     * Used by both pickers as the sandbox file engine.
     */
    public ResultOptions resultOptions;


    /**
     * Initialize the file acquisition & uploader
     * @param activity activity:Current activity Context
     * @param allowCrop allowCrop:Whether to enable cropping
     * @param enableCompress enableCompress:Whether to enable compression
     * @param callback callback:File upload callback
     */
    public void initPicker(Activity activity, boolean allowCrop, boolean enableCompress, FileUploadCallback callback) {
        this.activity = activity;
        this.allowCrop = allowCrop;
        this.enableCompress = enableCompress;
        this.callback = callback;

        // These two objects are rebuilt on every call, so calling initPicker again replaces them.
        // The compressor is replaced only when enableCompress is true; otherwise any earlier
        // instance is kept.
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
        // The popup is cleared only while it is showing; otherwise showSelectDialog reuses it.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            popup = null;
        }

        // Cache files are removed only while the activity is still alive; with a null or finishing
        // activity the cleanup is skipped.
        if (activity != null && !activity.isFinishing()) {
            PictureFileUtils.deleteAllCacheDirFile(activity);
        }
    }


    /**
     * Uploads one selected item. When the item has no usable path, it reports an empty result
     * without any network call.
     */
    public final void uploadMedia(LocalMedia media) {
        String path = media.getAvailablePath();

        if (!StringUtils.isEmpty(path)) {
            // The flag is false for any item with isCut() or isCompressed() set, whatever PictureMimeType.isContent returns.
            boolean enableCompressTemp = PictureMimeType.isContent(path) && !media.isCut() && !media.isCompressed();

            // The item's width and height travel with the request so that they can be returned in
            // onSuccess.
            uploadFile(enableCompressTemp, path, media.getWidth(), media.getHeight());
        } else {
            // An empty path still ends with onSuccess, carrying an empty accessory id and URL and
            // a size of 1x1, followed by onFinish. The onUploadStart already sent by
            // FileSelectListener is therefore still matched.
            Logger.show("上传失败");
            callback.onSuccess(bizId, "", "", 1, 1);
            callback.onFinish();
        }
    }

    /**
     * Handles the selection result and uploads the first file
     */
    public class FileSelectListener implements OnResultCallbackListener<LocalMedia> {

        /**
         * A cancelled picker only logs. No callback method runs, and onUploadStart is not sent.
         */
        @Override
        public void onCancel() {
            Log.i(LOG_TAG, "PictureSelector Cancel");
        }

        /**
         * Fixes sizes and logs every returned item, then uploads only the first.
         */
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            int count = result.size();
            for (LocalMedia media : result) {
                // 部分图片类型无法获取宽高
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    // When the library left the width or height at 0, the size is read from the
                    // file itself: images through getImageSize and videos through getVideoSize.
                    // Items of any other type keep their zero sizes, and these reach onSuccess
                    // unchanged.
                    if (PictureMimeType.isHasImage(media.getMimeType())) {
                        // The lookup reads getPath, not the getAvailablePath value that
                        // uploadMedia sends.
                        MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(activity, media.getPath());
                        media.setWidth(imageExtraInfo.getWidth());
                        media.setHeight(imageExtraInfo.getHeight());
                    } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                        MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(activity, media.getPath());
                        media.setWidth(videoExtraInfo.getWidth());
                        media.setHeight(videoExtraInfo.getHeight());
                    }
                }

                // Diagnostic dump of the paths and flags the library filled in. Apart from the
                // size and the available path, none of these values affects the upload.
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

            // An empty result sends neither onUploadStart nor an upload. Otherwise only
            // result.get(0) is uploaded, even when maxCount allowed more; for example, three
            // picked images produce one onUploadStart and one upload.
            if (count > 0) {
                callback.onUploadStart();
                uploadMedia(result.get(0));
            }
        }
    }

    /**
     * Show popup window for user selection
     * @param bizId Business 'Id' is used to distinguish the execution of uploads
     */
    public void showSelectDialog(final String bizId, final String fileType) {
        // Stored in fields because the popup listener reads them later, so a reused popup uploads
        // under the arguments of the latest call.
        this.bizId = bizId;
        this.fileType = fileType;
        // The popup and its item listener are built once and kept. Reuse works because the
        // listener refers only to fields and methods, not to this call's arguments.
        if (popup == null) {
            // The options list comes from IdCardParser.getPhotoOptions(), and its order must match
            // the switch below: position 0 is the camera and position 1 is the gallery.
            popup = new BottomListPop<>(activity, "", IdCardParser.getInstance().getPhotoOptions(), null, 0,
                    new BottomListPop.ItemClickListener() {
                        @Override
                        public void onItemSelected(String itemName, int itemPosition, Object obj) {
                            // Positions other than 0 and 1 do nothing.
                            switch (itemPosition) {
                                case 0: {
                                    takeFile();
                                    break;
                                }
                                case 1: {
                                    openFileSelector(activity, new FileSelectListener());
                                    break;
                                }
                            }
                        }
                    });
        }

        // Shown on every call, whether the popup was just built or reused.
        popup.showPopupWindow();
    }


    /**
     * Image selection
     */
    public void openFileSelector(final Activity activity, OnResultCallbackListener listener) {
        // Opens an image-only gallery. setSelectionMode(1) with isDirectReturnSingle(true) returns
        // a single pick straight to listener, GIF and WebP files skip cropping, and the camera
        // tile is hidden.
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
                            // Shared with the camera path, so whichever picker asks first creates
                            // the helper.
                            permissionHelper = new CameraPermissionHelper();
                        }

                        String[] permissionsForSdk33 = allPermissions;
                        // On Android 13 and later, when READ_EXTERNAL_STORAGE is present, the request
                        // becomes READ_MEDIA_IMAGES alone. Other entries are dropped, and this
                        // array is what call.onCall reports on grant.
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                                && ImagePickUploader.containsPermission(allPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            permissionsForSdk33 = new String[]{
                                    Manifest.permission.READ_MEDIA_IMAGES
                            };
                        }

                        // A separate final copy is needed because permissionsForSdk33 is
                        // reassigned above and so cannot be captured by the anonymous callback.
                        String[] finalPermissionsForSdk33 = permissionsForSdk33;
                        // The same array supplies the rationale text from PermissionTips and forms
                        // the single permission group, so the text shown matches what is
                        // requested.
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

                            // Left empty, so a rationale event shows nothing and does not call
                            // call.onCall.
                            @Override
                            public void onRationale(String message) {

                            }
                        }, PermissionTips.getDescription(fragment.getContext(), new ArrayList<>(Arrays.asList(permissionsForSdk33))), null, new String[][]{ finalPermissionsForSdk33 });
                    }

                    // Checks allPermissions exactly as the library passes them, without the
                    // Android 13 substitution made in requestPermission.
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
    public void takeFile() {
        // Opens the camera for one image and routes the capture to a new FileSelectListener. A
        // photo therefore goes through the same size fix and upload as a gallery pick; the camera
        // itself is supplied by CameraEngineFactory.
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

                        // Unlike the gallery path, the permissions are requested as given, with no
                        // Android 13 substitution. This list feeds both the rationale text and the
                        // single permission group.
                        ArrayList<String> list = new ArrayList<>(Arrays.asList(allPermissions));
                        permissionHelper.requestPermissions(fragment, new CameraPermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // Reports the library's own array as granted.
                                call.onCall(allPermissions, true);
                            }
                            @Override
                            public void onDenied(String message) {
                                // A denial shows the helper's message and leaves call.onCall
                                // uninvoked, as in the gallery path.
                                Logger.show(message);
                            }

                            @Override
                            public void onRationale(String message) {

                            }
                        }, PermissionTips.getDescription(fragment.getContext(), list), null, new String[][]{ list.toArray(new String[0]) });
                    }

                    @Override
                    public boolean hasPermissions(Fragment fragment, String[] allPermissions) {
                        return PermissionChecker.isCheckSelfPermission(fragment.getContext(), allPermissions);
                    }
                }).forResult(new FileSelectListener());                       // 结果回调
    }



    /**
     * Upload pictures
     * @param enableCompress Do you need compression
     * @param compressedPath Path of the file to upload
     */
    public final void uploadFile(boolean enableCompress, String compressedPath, int width, int height) {
            // Posts the file at compressedPath together with fileType and the tag. Both outcomes
            // call onFinish first, before any message or result.
            FileUploadModel.sendFileUploadRequest_insured(LOG_TAG, fileType, new File(compressedPath),
                    new ApiCallback<FileUploadModel>() {
                        @Override
                        public void onFailure(FileUploadModel response, String errorMsg) {
                            // A transport failure shows the error but never calls onSuccess, so
                            // the caller gets no bizId back for that request.
                            callback.onFinish();
                            Logger.show(errorMsg);
                        }

                        @Override
                        public void onSuccess(FileUploadModel response) {
                            callback.onFinish();
                            FileUploadModel.DataBean data = response.getData();
                            // A response counts as uploaded only when data exists and both the
                            // accessory id and the URL are non-empty. Otherwise onSuccess receives
                            // empty strings together with the item's own width and height, for
                            // example 1080x1920.
                            if (data == null || StringUtils.isEmpty(data.getAccessoryId()) || StringUtils.isEmpty(data.getAccessoryUrl())) {
                                Logger.show("上传失败");
                                callback.onSuccess(bizId,  "", "", width, height);
                            } else {
                                Logger.show("上传成功");
                                callback.onSuccess(bizId,  data.getAccessoryId(), data.getAccessoryUrl(), width, height);
                            }
                        }
                    });
    }


    /**
     * onSuccess also carries failures, as an empty accessoryId and accessoryUrl. Its order
     * relative to onFinish is not fixed: uploadFile calls onFinish first, while the empty-path
     * case in uploadMedia calls it last.
     */
    public interface FileUploadCallback {
        void onSuccess(String bizId, String accessoryId, String accessoryUrl,
                       int width, int height);
        /**
         * Sent once per non-empty selection, before the upload begins.
         */
        void onUploadStart();
        void onFinish();
    }




    /*
     * Simplify the start using method
     */
    public void init(Activity activity, boolean allowCrop, FileUploadCallback callback) {
        // Shortcut for initPicker with compression off, so no new ImageCompressor is created.
        initPicker(activity, allowCrop, false, callback);
    }
}
