/*
 * Saves a bitmap as a PNG at a given path once a storage permission is granted, optionally inserts
 * it into the device gallery, and reports the outcome through SaveCallback. saveImage asks for the
 * permission and, on grant, calls saveBitmapToFile. That method signals onStart on the calling
 * thread, writes the file on a ThreadUtils executor, and posts onSuccess or onFailure back to the
 * UI thread.
 */
package app.core;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.frame.compiler.utils.BitmapUtils;
import thread.ThreadUtils;
import com.tencent.bugly.crashreport.CrashReport;

import permission.CameraPermissionHelper;

import logging.Logger;

import java.io.FileNotFoundException;

public class ImageSaver {
    /**
     * Created on the first saveImage call and reused afterwards.
     */
    public CameraPermissionHelper permissionHelper;

    public void saveImage(final Activity activity,
                          final boolean addToGallery,
                          final String targetPath, final Bitmap bitmap,
                          final String fileName, final String fileDesc,
                          final SaveCallback saveCallback) {
        if (permissionHelper == null) {
            permissionHelper = new CameraPermissionHelper();
        }

        // Requests MANAGE_EXTERNAL_STORAGE with a fixed description. On denial only a message
        // appears, and saveCallback gets no call at all, not even onStart.
        permissionHelper.requestPermissions(activity, new CameraPermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                ImageSaver.this.saveBitmapToFile(activity, addToGallery, targetPath, bitmap, fileName, fileDesc, saveCallback);
            }

            @Override
            public void onDenied(String message) {
                Logger.show("权限申请失败，app将不能保存图片");
            }

            @Override
            public void onRationale(String message) {
            }
        }, "存储权限:保存图片时,必须申请的权限", Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    }


    /**
     * Save the bitmap to a file, optionally adding it to the gallery
     */
    public final void saveBitmapToFile(final Activity activity,
                                    final boolean addToGallery,
                                    final String targetPath, final Bitmap bitmap,
                                    final String fileName, final String fileDesc,
                                    final SaveCallback saveCallback) {
        // Runs on the caller's thread before the background work starts.
        saveCallback.onStart();

        ThreadUtils.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                boolean saveResult = false;
                try {
                    // saveResult reflects only this PNG write; the gallery step below cannot
                    // change it.
                    saveResult = BitmapUtils.saveBitmap(bitmap, targetPath, Bitmap.CompressFormat.PNG);
                    // 保存到相册
                    if (addToGallery) {
                        try {
                            // The current time is appended to both the title and the description,
                            // so with fileName "poster" and a time of 42 the gallery title is
                            // "poster42".
                            long time = System.currentTimeMillis();
                            MediaStore.Images.Media.insertImage(activity.getContentResolver(), targetPath, fileName + time, fileDesc + time);
                        } catch (FileNotFoundException e) {
                            // A missing file here only prints the stack trace; the result still
                            // comes from saveResult.
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Reported on the UI thread, like the normal result.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveCallback.onFailure();
                        }
                    });
                    // Any other exception is also sent to CrashReport. The early return keeps the
                    // normal result from posting a second callback.
                    CrashReport.postCatchedException(e);
                    return;
                }

                // Copied into a final local so that the UI-thread Runnable can capture it.
                final boolean saved = saveResult;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (saved) {
                            saveCallback.onSuccess();
                        } else {
                            saveCallback.onFailure();
                        }
                    }
                });
            }
        });
    }


    public interface SaveCallback {
        void onStart();
        void onSuccess();
        void onFailure();
    }
}
