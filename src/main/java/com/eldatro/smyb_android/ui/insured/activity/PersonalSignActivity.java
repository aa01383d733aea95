/*
 * Captures a handwritten signature, saves it as a JPEG in the cache file directory, uploads it,
 * and returns the resulting image URL to the calling screen. The save button captures and writes
 * the image on a background executor, then switches to the UI thread to start the upload. The wait
 * dialog shown before the background work is hidden in each upload callback or after a save error.
 * On success the URL goes into the result intent under "personalSign_url" with RESULT_OK and the
 * screen finishes.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import com.demo.websocket.R;
import com.frame.compiler.utils.BitmapUtils;
import com.frame.compiler.utils.StringUtils;
import thread.ThreadUtils;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.model.SmFileUploadModel;
import com.eldatro.smyb_android.widget.HandWrite;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;

import storage.CacheDirs;

import network.ApiCallback;



import logging.Logger;

public class PersonalSignActivity extends BaseActivity {

    /**
     * View references filled in initView; the save step captures signContainer, not the pad alone.
     */
    public LinearLayout signContainer;
    public HandWrite signPad;
    public ShapeTextView clearButton, saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_sign;
    }

    @Override
    public void initView() {
        super.initView();
        signContainer = findViewById(R.id.signContainer);
        signPad = findViewById(R.id.signPad);
        clearButton = findViewById(R.id.clearButton);
        saveButton = findViewById(R.id.saveButton);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        clearButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void customClick(View view) {
        super.customClick(view);
        switch (view.getId()) {
            case R.id.clearButton://清除签名
                signPad.clear();
                break;
            case R.id.saveButton://确认签名
                // A pad that was never touched is rejected before any dialog or thread starts.
                if (!signPad.getTouched()) {
                    showShortToast("请先签名");
                    return;
                }

                showWaitDialog();
                ThreadUtils.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The file name is fixed, so each save overwrites the previous signature
                        // file.
                        String path = CacheDirs.getFileDir() + "PersonalSign.jpg";

                        try {
                            // The whole container view is captured, so anything drawn around the
                            // pad inside the container is part of the saved image.
                            Bitmap bitmap = BitmapUtils.convertBitmap(BitmapUtils.captureView(signContainer));
                            BitmapUtils.saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);

                            // The upload starts only after the JPEG has been written, so the file
                            // exists when it is sent.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SmFileUploadModel.sendFileUploadRequest_insured(TAG, new File(path), new ApiCallback<SmFileUploadModel>() {
                                        @Override
                                        public void onFailure(SmFileUploadModel model, String message) {
                                            hideWaitDialog();
                                            showShortToast(message);
                                        }

                                        @Override
                                        public void onSuccess(SmFileUploadModel model) {
                                            hideWaitDialog();
                                            SmFileUploadModel.DataBean data = model.getData();
                                            // A response without an image path only logs; the
                                            // dialog is hidden, but no result is set and the
                                            // screen stays open.
                                            if (data != null && !StringUtils.isEmpty(data.getImgPath())) {
                                                Logger.show("上传成功");
                                                Intent intent = new Intent();
                                                // The returned path is relative and is prefixed with
                                                // the server base address to form the full URL
                                                // handed back to the caller.
                                                intent.putExtra("personalSign_url", "http://api.example:38858" + data.getImgPath());
                                                setResult(Activity.RESULT_OK, intent);
                                                goFinish();
                                            } else {
                                                Logger.show("上传失败");
                                            }
                                        }
                                    });
                                }
                            });

                        } catch (Exception e) {
                            // A failed capture or save lands here: no upload is tried, the user
                            // gets a toast and the exception is sent to the crash reporter.
                            e.printStackTrace();
                            hideWaitDialog();
                            showShortToast("保存图片失败");
                            CrashReport.postCatchedException(e);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the pad's resources and clears the field so the view is not held after the
        // activity is destroyed.
        if (signPad != null) {
            signPad.release();
            signPad = null;
        }
    }
}
