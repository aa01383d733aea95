package app.core;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.customPop.BottomListPop;
import com.luck.picture.lib.entity.LocalMedia;
import com.eldatro.smyb_android.ui.insured.model.FileUploadModel;

import engine.CameraEngineFactory;
import engine.CompressEngineFactory;
import engine.ImageCompressor;
import engine.ImageLoaderEngine;
import engine.PermissionDescriptionListener;
import engine.ResultOptions;

import g3.h0_2;

import i4.a0_2;
import i4.b0_2;
import i4.p_2;

import permission.CameraPermissionHelper;
import permission.PermissionTips;

import network.ApiCallback;

import logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Same pick-and-upload flow, but the upload carries fileType and reports both an accessory id and
 * a URL through FileUploadCallback. initPicker or init must run first.
 */
public class FilePickUploader {
    /**
     * This value is also the first argument of every upload request.
     */
    public static final String LOG_TAG = "g";

    public FileUploadCallback callback;
    public BottomListPop popup;
    public Activity activity;
    public int maxCount = 0;
    public CameraPermissionHelper permissionHelper;
    public boolean allowCrop;                      // Whether to enable clipping
    public boolean enableCompress;                 // Whether to enable compression
    public String bizId;                           // Business id
    public String fileType;

    public ImageCompressor compressor;             // Compression tool
    public q4.a_2 selectionConfig;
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

        resultOptions = new ResultOptions();
        selectionConfig = new q4.a_2();

        if (enableCompress) {
            // Initialize the compressor
            compressor = new ImageCompressor(selectionConfig);
        }
    }


    /**
     * Release resources: dismiss the popup window
     */
    public void release() {
        // The popup is cleared only when m() is true; otherwise showSelectDialog reuses it.
        if (popup != null && popup.m()) {
            popup.e();
            popup = null;
        }

        if (activity != null && !activity.isFinishing()) {
            s4.k_2.f(activity);
        }
    }


    public final void uploadMedia(LocalMedia media) {
        String path = media.getAvailablePath();

        // An empty path reports onSuccess with an empty id and URL and a 1x1 size, then onFinish.
        // Callers must treat an empty id as failure.
        if (!StringUtils.isEmpty(path)) {
            // The flag is false for any item with R() or Q() set, whatever d4.d_2.d returns.
            boolean enableCompressTemp = d4.d_2.d(path) && !media.R() && !media.Q();

            uploadFile(enableCompressTemp, path, media.getWidth(), media.getHeight());
        } else {
            Logger.show("上传失败");
            callback.onSuccess(bizId, "", "", 1, 1);
            callback.onFinish();
        }
    }

    /**
     * Handles the selection result and uploads the first file
     */
    public class FileSelectListener implements b0_2<LocalMedia> {

        @Override
        public void onCancel() {
            Log.i(LOG_TAG, "PictureSelector Cancel");
        }

        @Override
        public void a(ArrayList<LocalMedia> result) {
            // Every item is logged but only the first is uploaded. An empty result does nothing.
            int count = result.size();
            for (LocalMedia media : result) {
                // 部分图片类型无法获取宽高
                if (media.getWidth() == 0 || media.getHeight() == 0) {
                    if (d4.d_2.i(media.E())) {
                        g4.b_2 imageExtraInfo = s4.j_2.f(activity, media.I());
                        media.H0(imageExtraInfo.c());
                        media.s0(imageExtraInfo.b());
                    } else if (d4.d_2.j(media.E())) {
                        g4.b_2 videoExtraInfo = s4.j_2.l(activity, media.I());
                        media.H0(videoExtraInfo.c());
                        media.s0(videoExtraInfo.b());
                    }
                }

                Log.i(LOG_TAG, "文件名: " + media.o());
                Log.i(LOG_TAG, "是否压缩:" + media.Q());
                Log.i(LOG_TAG, "压缩:" + media.h());
                Log.i(LOG_TAG, "初始路径:" + media.I());
                Log.i(LOG_TAG, "绝对路径:" + media.K());
                Log.i(LOG_TAG, "是否裁剪:" + media.R());
                Log.i(LOG_TAG, "裁剪:" + media.l());
                Log.i(LOG_TAG, "是否开启原图:" + media.V());
                Log.i(LOG_TAG, "原图路径:" + media.G());
                Log.i(LOG_TAG, "沙盒路径:" + media.L());
                Log.i(LOG_TAG, "水印路径:" + media.O());
                Log.i(LOG_TAG, "视频缩略图:" + media.N());
                Log.i(LOG_TAG, "原始宽高: " + media.getWidth() + "x" + media.getHeight());
                Log.i(LOG_TAG, "裁剪宽高: " + media.j() + "x" + media.i());
                Log.i(LOG_TAG, "文件大小: " + media.M());
                Log.i(LOG_TAG, "media.getAvailablePath()====" + media.getAvailablePath());
            }

            if (count > 0) {
                // onStart fires only with at least one item, and each later path calls onFinish
                // once.
                callback.onStart();
                uploadMedia(result.get(0));
            }
        }
    }

    /**
     * Show popup window for user selection
     * @param bizId Business 'Id' is used to distinguish the execution of uploads
     */
    public void showSelectDialog(final String bizId, final String fileType) {
        this.bizId = bizId;
        // Both values are read when the upload answers. fileType stays null until this is called,
        // and a second call before an upload finishes changes what that upload sends and reports.
        this.fileType = fileType;
        // Built once. Position 0 runs takeFile and 1 opens the selector; other positions do
        // nothing.
        if (popup == null) {
            popup = new BottomListPop<>(activity, "", IdCardParser.getInstance().getPhotoOptions(), null, 0,
                    new BottomListPop.ItemClickListener() {
                        @Override
                        public void onItemSelected(String itemName, int itemPosition, Object obj) {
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

        popup.Y();
    }


    /**
     * Image selection
     */
    public void openFileSelector(final Activity activity, b0_2 listener) {
        c4.j_2.a(activity)
                .d(d4.e_2.c())
                .l(ImageLoaderEngine.createEngine())
                .r(CompressEngineFactory.create(selectionConfig))
                .m(maxCount)
                .k(resultOptions)
                .p(new PermissionDescriptionListener())
                .o(new p_2() {
                    @Override
                    public void b(Fragment fragment, String[] allPermissions, a0_2 call) {
                        // Related permission logic
                        if (permissionHelper == null) {
                            permissionHelper = new CameraPermissionHelper();
                        }

                        String[] permissionsForSdk33 = allPermissions;
                        // When READ_EXTERNAL_STORAGE is present, the request becomes
                        // MANAGE_EXTERNAL_STORAGE alone. Other entries are dropped, and this array
                        // is what call.a reports on grant.
                        if(ImagePickUploader.containsPermission(allPermissions, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            permissionsForSdk33 = new String[]{
                                    Manifest.permission.MANAGE_EXTERNAL_STORAGE
                            };
                        }

                        String[] finalPermissionsForSdk33 = permissionsForSdk33;
                        permissionHelper.requestPermissions(fragment, new CameraPermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                call.a(finalPermissionsForSdk33, true);
                            }
                            @Override
                            public void onDenied(String message) {
                                // On denial only a message is shown, and call.a is not invoked.
                                Logger.show(message);
                            }

                            @Override
                            public void onRationale(String message) {

                            }
                        }, PermissionTips.getDescription(fragment.getContext(), new ArrayList<>(Arrays.asList(permissionsForSdk33))), null, new String[][]{ finalPermissionsForSdk33 });
                    }

                    @Override
                    public boolean a(Fragment fragment, String[] allPermissions) {
                        return h0_2.f(fragment.getContext(), allPermissions);
                    }
                })
                .g(true)
                .c(true)
                .h(true)
                .q(1)
                .j(false)
                .i(true)
                .f(false)
                .e(true)
                .b(true)
                .d(true)
                .s(d4.d_2.r(), d4.d_2.t())
                .a(listener);                       // 文件选择回调
    }

    /**
     *  拍照
     */
    public void takeFile() {
        // The camera result goes through FileSelectListener, so it uploads with the stored
        // fileType.
        c4.j_2.a(activity)
                .c(d4.e_2.c())
                .b(resultOptions)
                .e(new PermissionDescriptionListener())
                .c(CameraEngineFactory.create())
                .d(new p_2() {
                    @Override
                    public void b(Fragment fragment, String[] allPermissions, a0_2 call) {
                        // 相关权限逻辑
                        if (permissionHelper == null) {
                            permissionHelper = new CameraPermissionHelper();
                        }

                        ArrayList<String> list = new ArrayList<>(Arrays.asList(allPermissions));
                        // This is added only to what the user is asked for. call.a below still
                        // reports the original allPermissions.
                        list.add(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                        permissionHelper.requestPermissions(fragment, new CameraPermissionHelper.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                call.a(allPermissions, true);
                            }
                            @Override
                            public void onDenied(String message) {
                                Logger.show(message);
                            }

                            @Override
                            public void onRationale(String message) {

                            }
                        }, PermissionTips.getDescription(fragment.getContext(), list), null, new String[][]{ list.toArray(new String[0]) });
                    }

                    @Override
                    public boolean a(Fragment fragment, String[] allPermissions) {
                        return h0_2.f(fragment.getContext(), allPermissions);
                    }
                }).a(new FileSelectListener());                       // 结果回调
    }



    /**
     * Upload pictures
     * @param enableCompress Do you need compression
     * @param compressedPath Path of the file to upload
     */
    public final void uploadFile(boolean enableCompress, String compressedPath, int width, int height) {
            // fileType is read here, at upload time, not when the picker opened.
            FileUploadModel.sendFileUploadRequest_insured(LOG_TAG, fileType, new File(compressedPath),
                    new ApiCallback<FileUploadModel>() {
                        @Override
                        public void onFailure(FileUploadModel response, String errorMsg) {
                            // A transport failure ends with onFinish only, with no onSuccess.
                            callback.onFinish();
                            Logger.show(errorMsg);
                        }

                        @Override
                        public void onSuccess(FileUploadModel response) {
                            callback.onFinish();
                            FileUploadModel.DataBean data = response.getData();
                            // Success needs both the id and the URL to be non-empty. If either is
                            // empty, both are reported as empty.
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
     * An empty accessoryId means nothing was uploaded. The width and height are the item's own, or
     * 1x1 when the path was empty.
     */
    public interface FileUploadCallback {
        void onSuccess(String bizId, String accessoryId, String accessoryUrl,
                       int width, int height);
        void onStart();
        void onFinish();
    }




    /*
     * Simplify the start using method
     */
    public void init(Activity activity, boolean allowCrop, FileUploadCallback callback) {
        // Compression is always off on this path.
        initPicker(activity, allowCrop, false, callback);
    }
}
