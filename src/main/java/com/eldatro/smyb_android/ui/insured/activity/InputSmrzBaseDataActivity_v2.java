/*
 * Collects a real name and ID number, asks for camera permission on submit, and then runs a
 * two-stage verification. After validation, an init request returns a check URL that is opened in
 * SmrzWebActivity. That screen's result comes back through SmrzResultCallback, which on success
 * stores the verified name and ID in InsuredUserDb and submits the face-verify request, closing
 * this screen when that succeeds. The chain runs submit click, requestCameraPermission,
 * startRealNameAuth, validateRealNameInput, LifecheckInitCallback, SmrzResultCallback,
 * startFaceVerify and submitFaceVerify.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.ui.insured.model.LifecheckInitModel;

import permission.CameraPermissionHelper;

import store.SmrzTokenStore;

import network.ApiCallback;

import app.core.InsuredUserDb;

/**
 * 实名认证基础信息输入页
 */
public class InputSmrzBaseDataActivity_v2 extends BaseActivity {

    /**
     * Assigned in initView and read only once camera permission is granted, so the text sent is
     * whatever the fields hold at that moment.
     */
    public EditText nameEditText, idCardEditText;
    public ShapeTextView submitButton;

    /**
     * 打开实名认证基础信息输入页
     */
    public static void launch(Context context) {
        Intent starter = new Intent(context, InputSmrzBaseDataActivity_v2.class);
        context.startActivity(starter);
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        // Only the submit button starts the verification flow; every click still reaches the base
        // class first.
        if (v.getId() == R.id.submitButton) {
            requestCameraPermission();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Relies on initView having already assigned submitButton; without it this call fails on a
        // null reference.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        nameEditText = findViewById(R.id.nameEditText);
        idCardEditText = findViewById(R.id.idCardEditText);
        submitButton = findViewById(R.id.submitButton);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_user_data_v2;
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Runs only after the web check reported SUCCESS; either outcome dismisses the wait dialog,
     * and only success ends the screen through goFinish.
     */
    public final void submitFaceVerify(String name, String idCard) {
        BaseModel.sendVerifyFaceSubmitRequest(TAG, name, idCard, new ApiCallback<BaseModel>() {
            @Override
            public void onFailure(BaseModel model, String errMsg) {
                hideWaitDialog();
                showShortToast(errMsg);
            }

            @Override
            public void onSuccess(BaseModel model) {
                hideWaitDialog();
                goFinish();
            }
        });

    }

    /**
     * 相机人脸实名认证权限请求助手
     */
    public CameraPermissionHelper cameraPermissionHelper;

    /**
     * 请求相机权限，授权后开始实名认证
     */
    public void requestCameraPermission() {
        // Created on the first submit and reused for every later one.
        if (cameraPermissionHelper == null) {
            cameraPermissionHelper = new CameraPermissionHelper();
        }
        cameraPermissionHelper.requestPermissions(this, new CameraPermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                startRealNameAuth(InputSmrzBaseDataActivity_v2.this,nameEditText.getText().toString(),idCardEditText.getText().toString());
            }

            @Override
            public void onDenied(String message) {
                showShortToast("读取相机权限失败,请开启才能使用人脸认证");


            }

            @Override
            public void onRationale(String message) {
            }
        }, "相机权限:必须的权限,不然无法使用摄像头完成实名认证", Manifest.permission.CAMERA);
    }

    /**
     * 校验姓名和证件号码后发起实名认证初始化请求
     */
    public final void validateRealNameInput(String trueName, String idNumber) {
        // The checks run in order and stop at the first failure, so only one toast shows; an empty
        // name with a 10-character ID reports the name, not the ID.
        if (StringUtils.isEmpty(trueName)) {
            showShortToast("请输入真实姓名");
            return;
        }
        if (StringUtils.isEmpty(idNumber)) {
            showShortToast("请输入证件号码");
            return;
        }
        // Only the length is checked: 15 or 18 characters pass and anything else, such as 17, is
        // rejected, whatever the characters are.
        if (idNumber.length() != 15 && idNumber.length() != 18) {
            showShortToast("身份证号码为15位或者18位");
            return;
        }
        // The wait dialog stays up until LifecheckInitCallback reports back.
        showWaitDialog();
        LifecheckInitModel.sendLifecheckInitRequest(TAG, new LifecheckInitCallback(InputSmrzBaseDataActivity_v2.this, trueName, idNumber));
    }

    /**
     * Carries the name and ID that passed validation, so the later result handler stores exactly
     * those values instead of re-reading the fields.
     */
    private class LifecheckInitCallback extends ApiCallback<LifecheckInitModel> {

        private final InputSmrzBaseDataActivity_v2 activity;
        private final String name;
        private final String certNo;

        LifecheckInitCallback(InputSmrzBaseDataActivity_v2 activity, String name, String certNo) {
            this.activity = activity;
            this.name = name;
            this.certNo = certNo;
        }

        @Override
        public void onSuccess(LifecheckInitModel resultModel) {
            activity.hideWaitDialog();
            LifecheckInitModel.DataBean data = resultModel.getData();
            // A missing body or an empty check URL is treated as a failure, since the web screen
            // has nothing to open.
            if (data == null || StringUtils.isEmpty(data.getCheckUrl())) {
                activity.showShortToast("返回数据有误，请重新认证");
                return;
            }
            Intent intent = new Intent(activity, SmrzWebActivity.class);
            intent.putExtra("title", "实名认证");
            intent.putExtra("url", data.getCheckUrl());
            intent.putExtra("hasNeedTitleBar", true);
            intent.putExtra("hasNeedRightView", false);
            intent.putExtra("id", data.getId());
            intent.putExtra("token", data.getToken());
            intent.putExtra("name", name);
            intent.putExtra("certNo", certNo);
            // The web screen's result is delivered to SmrzResultCallback, which keeps a link back
            // to this callback for the name, ID and activity.
            activity.startActivityForResult(intent, new SmrzResultCallback(this));
        }

        @Override
        public void onFailure(LifecheckInitModel resultModel, String errMsg) {
            activity.hideWaitDialog();
            activity.showTipDialog(errMsg);
        }

        private class SmrzResultCallback implements ActivityResultCallback {

            private final LifecheckInitCallback lifecheckCallback;

            SmrzResultCallback(LifecheckInitCallback lifecheckCallback) {
                this.lifecheckCallback = lifecheckCallback;
            }

            @Override
            public void onResult(int resultCode, @Nullable Intent data) {
                // Cancelled or other non-OK results are ignored, leaving the user on this screen.
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // nullToEmpty keeps the switch from failing on a missing code, because switching
                // on a null String throws; any code other than SUCCESS or FAIL does nothing.
                String code = StringUtils.nullToEmpty(data.getStringExtra("smrz_code"));
                switch (code) {
                    case "SUCCESS": {
                        // Stores "1" as the verified flag, then the name and ID captured when
                        // validation passed.
                        InsuredUserDb.setIsReal("1");//实名认证成功
                        InsuredUserDb.setRealname(lifecheckCallback.name);
                        InsuredUserDb.setRealIdNumber(lifecheckCallback.certNo);
                        //保存认证结果码
                        SmrzTokenStore.getInstance().setResult(data.getStringExtra("smrz_code"));
                        //续接人脸认证请求
                        startFaceVerify(lifecheckCallback.activity, lifecheckCallback.name, lifecheckCallback.certNo);
                        break;
                    }
                    case "FAIL": {
                        String msg = data.getStringExtra("smrz_msg");
                        // Shows the message the web screen returned along with the FAIL code.
                        lifecheckCallback.activity.showShortToast(msg);
                        break;
                    }
                }
            }

        }
    }

    /**
     * Static entry that only forwards to validateRealNameInput on the given activity.
     */
    public static void startRealNameAuth(InputSmrzBaseDataActivity_v2 activity, String name, String idCard) {
        activity.validateRealNameInput(name, idCard);

    }

    /**
     * 提交人脸认证
     */
    public static void startFaceVerify(InputSmrzBaseDataActivity_v2 activity, String  name, String idCard) {
        // Static entry that only forwards to submitFaceVerify on the given activity.
        activity.submitFaceVerify(name,idCard);

    }
}
