/*
 * Runs a web-based liveness check and turns its outcome into an activity result. initData reads
 * the person's id, name and certificate number from the launching intent and exposes this activity
 * to page scripts as "handleLive". When the page calls notifyResult, the raw result is posted
 * together with the id; the face id and image url that come back are then sent with the name and
 * certificate number for identity matching. The match code picks smrzSuccess or smrzFail, and both
 * set a result and finish, so the caller reads the outcome from the returned extras.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.gyf.immersionbar.ImmersionBar;
import com.eldatro.smyb_android.base.baseWebview.BaseWebviewActivity;
import com.eldatro.smyb_android.ui.insured.model.IdcardfaceValidateModel;
import com.eldatro.smyb_android.ui.insured.model.LifecheckResultModel;

import network.ApiCallback;

public class SmrzWebActivity extends BaseWebviewActivity {


    private String id;
    private String token;
    private String name;
    private String certNo;


    /**
     * Failure still returns RESULT_OK, so the caller has to check smrz_code for "FAIL" and read
     * the reason from smrz_msg.
     */
    private void smrzFail(String smrzMsg) {
        Intent intent = new Intent();
        intent.putExtra("smrz_code", "FAIL");
        intent.putExtra("smrz_msg", smrzMsg);
        setResult(RESULT_OK, intent);
        goFinish();
    }

    /**
     * On success smrz_code is "SUCCESS", and cardfaceId carries the id from the match response.
     */
    private void smrzSuccess(String faceId) {
        Intent intent = new Intent();
        intent.putExtra("smrz_code", "SUCCESS");
        intent.putExtra("cardfaceId", faceId);
        setResult(RESULT_OK, intent);
        goFinish();
    }

    @Override
    public void initData() {
        super.initData();
        // intent is the launching intent kept by a superclass; a missing extra leaves its field
        // null, and the field is passed on unchanged to the requests.
        id = intent.getStringExtra("id");
        token = intent.getStringExtra("token");
        name = intent.getStringExtra("name");
        certNo = intent.getStringExtra("certNo");
        x5Webview.setDesktopMode(true);
        // Page scripts reach notifyResult through the object name "handleLive"; only methods
        // annotated with @JavascriptInterface can be called this way.
        x5Webview.addJavascriptInterface(this, "handleLive");
    }

    @Override
    public void initImmersionBar() {
        // Dark status bar icons on a white status bar, with mTitleBar moved down below the status
        // bar.
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(android.R.color.white)
                .titleBarMarginTop(mTitleBar);
        mImmersionBar.init();
    }


    /**
     * 人脸识别
     */
    private void idcardfaceValidate(String faceId, String name, String certNo, String data) {
        // On a request failure the dialog is hidden and the message is shown, and the activity
        // stays open with no result set.
        IdcardfaceValidateModel.sendIdcardfaceValidateRequest(TAG,
                faceId, name, certNo, data, new ApiCallback<IdcardfaceValidateModel>() {
                    @Override
                    public void onFailure(IdcardfaceValidateModel response, String errorMsg) {
                        hideWaitDialog();
                        showShortToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(IdcardfaceValidateModel response) {
                        hideWaitDialog();
                        IdcardfaceValidateModel.DataBean data = response.getData();
                        if (data != null) {
                            // Only code 100 with a score of at least 0.60 succeeds, so code 100
                            // with a score of 0.59 fails with the generic message, while codes 101
                            // to 113 each fail with their own text. A code missing from the
                            // switch, such as 105, or null data only hides the dialog and leaves
                            // the activity open.
                            switch (data.getIncorrect()) {
                                case 100:
                                    //认证成功
                                    if (data.getScore() >= 0.60) {
                                        smrzSuccess(data.getId());
                                    } else {
                                        smrzFail("实名认证失败");
                                    }
                                    break;
                                case 101:
                                    //身份证号码姓名不一致
                                    smrzFail("身份证号码姓名不一致");
                                    break;
                                case 102:
                                    //库中无此号
                                    smrzFail("库中无此号");
                                    break;
                                case 103:
                                    //身份核验成功，数据非法
                                    smrzFail("身份核验成功，数据非法");
                                    break;
                                case 104:
                                    //数据非法
                                    smrzFail("数据非法");
                                    break;
                                case 106:
                                    //人脸识别系统异常
                                    smrzFail("人脸识别系统异常");
                                    break;
                                case 107:
                                    //照片质量不合格
                                    smrzFail("照片质量不合格");
                                    break;
                                case 108:
                                    //上传图片文件过大
                                    smrzFail("上传图片文件过大");
                                    break;
                                case 109:
                                    //身份核验成功，库中无照片
                                    smrzFail("身份核验成功，库中无照片");
                                    break;
                                case 110:
                                    //身份核验成功，特征提取失败
                                    smrzFail("身份核验成功，特征提取失败");
                                    break;
                                case 111:
                                    //身份核验成功，检测到多于一张人脸
                                    smrzFail("身份核验成功，检测到多于一张人脸");
                                    break;
                                case 112:
                                    //身份核验成功，图片不合法
                                    smrzFail("身份核验成功，图片不合法");
                                    break;
                                case 113:
                                    //人像比对服务异常
                                    smrzFail("人像比对服务异常");
                                    break;
                            }
                        }
                    }
                });
    }


    @JavascriptInterface
    public void notifyResult(String res) {
        // Bridge calls arrive on a WebView background thread rather than the main thread, so the
        // dialog and the request are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showWaitDialog();
                // res is forwarded unparsed along with the id from the intent; a failure hides the
                // dialog, shows the message and leaves the activity open.
                LifecheckResultModel.sendLifecheckResultRequest(TAG,
                        id, res, new ApiCallback<LifecheckResultModel>() {
                            @Override
                            public void onFailure(LifecheckResultModel response, String errorMsg) {
                                hideWaitDialog();
                                showShortToast(errorMsg);
                            }

                            @Override
                            public void onSuccess(LifecheckResultModel response) {
                                // With data the wait dialog stays up here; it is hidden by
                                // idcardfaceValidate's callbacks.
                                LifecheckResultModel.DataBean data = response.getData();
                                if (data != null) {
                                    // The check response supplies the face id and image used for
                                    // matching, while name and certNo come from the launching
                                    // intent.
                                    idcardfaceValidate(data.getId(), name, certNo, data.getFaceImageUrl());
                                } else {
                                    hideWaitDialog();
                                }

                            }
                        });
            }
        });


    }
}
