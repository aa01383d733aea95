/*
 * Reuses the wallet password form of SetInsureWalletPwdActivity but puts face verification in
 * front of the password reset. submit asks for camera permission and checks the form once it is
 * granted. requestFaceVerify then gets a liveness-check URL and opens it in SmrzWebActivity. A
 * "SUCCESS" result there leads to submitResetPassword, which sends the form values with the
 * inherited requestId and bizId and closes the screen on success. The two static helpers only
 * forward to the instance methods.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.ui.insured.model.LifecheckInitModel;

import permission.CameraPermissionHelper;

import network.ApiCallback;

/**
 * @desc 重置密码
 */
public class ResetInsuredWalletPwdActivity extends SetInsureWalletPwdActivity {

    /**
     * Created on the first submit and reused for later permission requests.
     */
    public CameraPermissionHelper cameraPermissionHelper;

    /**
     * The name and ID number are passed as "name" and "idNumber" extras on the launching intent.
     */
    public static void start(Context context, String name, String idNumber) {
        Intent intent = new Intent(context, ResetInsuredWalletPwdActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        super.initData();
        // Runs after the parent's initData, so this label replaces whatever the parent set on the
        // submit button.
        submitButton.setText("人脸识别");
    }

    @Override
    public void submit() {
        if (cameraPermissionHelper == null) {
            cameraPermissionHelper = new CameraPermissionHelper();
        }

        // The form is checked only inside onGranted, so a denied permission shows a toast and
        // never reaches validation. The last two arguments are the rationale text and the camera
        // permission.
        cameraPermissionHelper.requestPermissions(this, new CameraPermissionHelper.PermissionCallback() {
            @Override
            public void onDenied(String info) {
                showShortToast("读取相机权限失败,请开启才能使用人脸认证");
            }

            @Override
            public void onNeverAskAgain(String info) {

            }

            @Override
            public void onGranted() {
                if (StringUtils.isEmpty(idNumberEdit.getText().toString())) {
                    showShortToast("请输入您的证件号码");
                    return;
                }

                // The ID number must be exactly 15 or 18 characters, so 17 characters are
                // rejected.
                if (!(idNumberEdit.getText().length() == 15 || idNumberEdit.getText().length() == 18)) {
                    showShortToast("身份证号码为15位或者18位");
                    return;
                }

                if (StringUtils.isEmpty(nameEdit.getText().toString())) {
                    showShortToast("请输入您的姓名");
                    return;
                }

                // The phone number fails if it is blank after trimming or shorter than 11
                // characters; longer input passes this check.
                if (StringUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().length() < 11) {
                    showShortToast("手机号码格式不正确!");
                    return;
                }

                if (StringUtils.isEmpty(codeEdit.getText().toString().trim())) {
                    showShortToast("请输入验证码!");
                    return;
                }

                // This check looks only at length: any password of six or more characters passes.
                if (passwordEdit.getText().toString().length() < 6) {
                    showShortToast("密码为6位数字!");
                    return;
                }

                // Both entries are trimmed before comparing, so surrounding spaces do not cause a
                // mismatch.
                if (!passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
                    showShortToast("两次密码输入不一样，请重新输入");
                    return;
                }

                showWaitDialog();
                startFaceVerify(ResetInsuredWalletPwdActivity.this);
            }
        }, "相机权限:必须的权限,不然无法使用摄像头完成实名认证", Manifest.permission.CAMERA);
    }

    /**
     * 初始化人脸认证并打开实名认证页面
     */
    public final void requestFaceVerify() {
        showWaitDialog();
        LifecheckInitModel.sendLifecheckInitRequest(TAG, new ApiCallback<LifecheckInitModel>() {
            @Override
            public void onFailure(LifecheckInitModel model, String message) {
                hideWaitDialog();
                showTipDialog(message);
            }

            @Override
            public void onSuccess(LifecheckInitModel model) {
                hideWaitDialog();

                LifecheckInitModel.DataBean data = model.getData();
                // A verification URL is required. Without data or a URL the user is told to retry
                // and no web page opens.
                if (data != null && !StringUtils.isEmpty(data.getCheckUrl())) {
                    Intent webIntent = new Intent(ResetInsuredWalletPwdActivity.this, SmrzWebActivity.class);
                    webIntent.putExtra("title", "实名认证");
                    webIntent.putExtra("url", data.getCheckUrl());
                    webIntent.putExtra("hasNeedTitleBar", true);
                    webIntent.putExtra("hasNeedRightView", false);
                    // The session id and token from the init response go to the verification page
                    // along with the name and ID number from the form.
                    webIntent.putExtra("id", data.getId());
                    webIntent.putExtra("token", data.getToken());
                    webIntent.putExtra("name", nameEdit.getText().toString());
                    webIntent.putExtra("certNo", idNumberEdit.getText().toString());
                    startActivityForResult(webIntent, new BaseActivity.ActivityResultCallback() {
                        @Override
                        public void onResult(int resultCode, @Nullable Intent data) {
                            // Only RESULT_OK is handled. A null code is read as empty, and any
                            // code other than "SUCCESS" or "FAIL" is ignored without feedback.
                            if (resultCode == RESULT_OK) {
                                switch (StringUtils.nullToEmpty(data.getStringExtra("smrz_code"))) {
                                    case "SUCCESS":
                                        //如果是认证成功
                                        onFaceVerifySuccess(ResetInsuredWalletPwdActivity.this);
                                        break;
                                    case "FAIL":
                                        String msg = data.getStringExtra("smrz_msg");
                                        showShortToast(msg);
                                        break;
                                }
                            }
                        }
                    });
                } else {
                    showShortToast("返回数据有误，请重新认证");
                }
            }
        });
    }

    public final void submitResetPassword() {
        showWaitDialog();
        // Arguments go in the order name, ID number, phone, password, code, then the inherited
        // requestId and bizId.
        BaseModel.sendSetPwdRequest(TAG, nameEdit.getText().toString(), idNumberEdit.getText().toString(), phoneEdit.getText().toString(), passwordEdit.getText().toString(), codeEdit.getText().toString(), requestId, bizId, new ApiCallback<BaseModel>() {
            @Override
            public void onFailure(BaseModel model, String message) {
                hideWaitDialog();
                showTipDialog(message);
            }

            @Override
            public void onSuccess(BaseModel model) {
                hideWaitDialog();
                showShortToast("密码重置成功！");
                // The screen closes after a successful reset without setting a result for the
                // caller.
                finish();
            }
        });
    }

    /**
     * 人脸识别成功后提交密码设置
     */
    public static void onFaceVerifySuccess(ResetInsuredWalletPwdActivity activity) {
        activity.submitResetPassword();
    }

    /**
     * 开始人脸认证
     */
    public static void startFaceVerify(ResetInsuredWalletPwdActivity activity) {
        activity.requestFaceVerify();
    }
}
