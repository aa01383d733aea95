/*
 * Password reset screen: the user enters a phone number, asks for an SMS code, types the new
 * password twice and submits. sendSmsCode checks the phone number, keeps the requestId and bizId
 * from the reply, disables the code button and starts a 60-second countdown. submitResetPassword
 * checks the fields in a fixed order and sends the trimmed phone number, password and code
 * together with the stored ids, then closes the screen on success. Two eye toggles switch each
 * password field between hidden and plain text, and onDestroy cancels any running countdown.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.compiler.utils.AppContextHolder;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.ui.insured.model.SendMessageModel;

import network.ApiCallback;

import app.core.PasswordValidator;

import android.os.CountDownTimer;

public class InsuredFindPwdActivity extends BaseActivity {
    public EditText phoneEditText;
    public EditText codeEditText;
    public TextView getCodeButton;
    public EditText passwordEditText;
    public EditText confirmPasswordEditText;
    public ShapeTextView submitButton;
    /**
     * Filled only by a successful code request; until then, submit sends empty strings for this
     * and bizId.
     */
    public String requestId = "";
    public String bizId = "";
    public CountDownTimer countDownTimer;
    public ImageView passwordToggleIcon;
    public FrameLayout passwordToggleContainer;
    public ImageView confirmToggleIcon;
    public FrameLayout confirmToggleContainer;
    /**
     * Both flags start false, to match fields that start hidden with the closed-eye icon.
     */
    public boolean isPasswordVisible = false;
    public boolean isConfirmVisible = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, InsuredFindPwdActivity.class);
        context.startActivity(intent);
    }

    public final void toggleConfirmVisibility() {
        if (!isConfirmVisible) {
            confirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmToggleIcon.setImageResource(R.drawable.eye_open);
            isConfirmVisible = true;
        } else {
            confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmToggleIcon.setImageResource(R.drawable.eye_close);
            isConfirmVisible = false;
        }
        // Switching the transformation re-renders the text; this keeps the caret after the last
        // character in either mode.
        AppContextHolder.moveCursorToEnd(confirmPasswordEditText);
    }

    public final void togglePasswordVisibility() {
        if (!isPasswordVisible) {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleIcon.setImageResource(R.drawable.eye_open);
            isPasswordVisible = true;
        } else {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleIcon.setImageResource(R.drawable.eye_close);
            isPasswordVisible = false;
        }
        AppContextHolder.moveCursorToEnd(passwordEditText);
    }

    public final void submitResetPassword() {
        // The 11-character minimum is checked on the trimmed text, the one that is sent. There is
        // no upper bound or digit check here.
        if (StringUtils.isEmpty(phoneEditText.getText().toString().trim()) || phoneEditText.getText().toString().trim().length() < 11) {
            showShortToast("手机号码格式不正确!");
            return;
        }
        if (StringUtils.isEmpty(codeEditText.getText().toString().trim())) {
            showShortToast("请输入验证码!");
            return;
        }
        // Emptiness is tested on the untrimmed text, so a password of only spaces passes here and
        // is then checked in trimmed form.
        if (StringUtils.isEmpty(passwordEditText.getText().toString())) {
            showShortToast("请输入密码!");
            return;
        }
        if (!PasswordValidator.isLetterDigitMix(passwordEditText.getText().toString().trim())) {
            showShortToast("密码最多可设置20位字母和数字组成!");
            return;
        }
        // Both entries are trimmed before comparing, so "abc1 " and "abc1" count as equal.
        if (!passwordEditText.getText().toString().trim().equals(confirmPasswordEditText.getText().toString().trim())) {
            showShortToast("两次密码输入不一样，请重新输入");
            return;
        }
        showWaitDialog();
        // The submitted values are the trimmed ones, the same strings the checks used.
        BaseModel.sendForgotPasswordRequest(TAG, phoneEditText.getText().toString().trim(), passwordEditText.getText().toString().trim(),
                codeEditText.getText().toString().trim(), requestId, bizId, new ApiCallback<BaseModel>() {
                    @Override
                    public void onFailure(BaseModel response, String errorMsg) {
                        hideWaitDialog();
                        showShortToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(BaseModel result) {
                        hideWaitDialog();
                        showShortToast("修改成功，请重新登录");
                        // The screen is closed only on success; on failure the entered values stay
                        // for another try.
                        goFinish();
                    }
                });
    }

    public final void sendSmsCode() {
        // This is the same phone check used on submit.
        if (StringUtils.isEmpty(phoneEditText.getText().toString().trim()) || phoneEditText.getText().toString().trim().length() < 11) {
            showShortToast("手机号码格式不正确!");
            return;
        }
        showWaitDialog();
        SendMessageModel.sendSendMessageRequest(TAG, phoneEditText.getText().toString().trim(), new ApiCallback<SendMessageModel>() {
            @Override
            public void onFailure(SendMessageModel response, String errorMsg) {
                hideWaitDialog();
                showShortToast(errorMsg);
            }

            @Override
            public void onSuccess(SendMessageModel result) {
                hideWaitDialog();
                SendMessageModel.DataBean data = result.getData();
                if (data != null) {
                    // The ids are overwritten on every successful request, so submit uses those
                    // from the latest code sent.
                    requestId = data.getRequestId();
                    bizId = data.getBizId();
                    getCodeButton.setEnabled(false);
                    showShortToast("验证码已发送");
                    getCodeButton.setTextColor(getResources().getColor(R.color.app_a_graye));
                    // 60000 ms gives a 60-second lockout before another code can be requested.
                    startCountdown(60000);
                } else {
                    // With no data in the reply, the button stays enabled and no countdown starts.
                    showShortToast("短信接口数据返回有误，请联系客服");
                }
            }
        });
    }

    // Counts down on the get-code button once per second until it can be pressed again.
    public final void startCountdown(long millis) {
        // Any earlier timer is cancelled first so two countdowns never write to the button at
        // once.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction: 9500 ms left gives 9, shown as "09s", and
                // 15400 ms gives "15s".
                long seconds = millisUntilFinished / 1000;
                getCodeButton.setText(seconds < 10 ? "0" + seconds + "s" : seconds + "s");
            }

            @Override
            public void onFinish() {
                // Enabling, recolouring and relabelling here undoes what a successful code request
                // did.
                getCodeButton.setEnabled(true);
                getCodeButton.setTextColor(getResources().getColor(R.color.app_a));
                getCodeButton.setText("获取验证码");
                Log.e("666666", "onFinish======");

            }
        };
        countDownTimer.start();
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        int id = v.getId();
        // Each id matched here is given this listener in initEvent.
        if (id == R.id.password_toggle_container) {
            togglePasswordVisibility();
        } else if (id == R.id.confirm_toggle_container) {
            toggleConfirmVisibility();
        } else if (id == R.id.submit_btn) {
            submitResetPassword();
        } else if (id == R.id.get_code_btn) {
            sendSmsCode();
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
        getCodeButton.setOnClickListener(this);
        passwordToggleContainer.setOnClickListener(this);
        confirmToggleContainer.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        phoneEditText = findViewById(R.id.phone_edit);
        codeEditText = findViewById(R.id.code_edit);
        getCodeButton = findViewById(R.id.get_code_btn);
        passwordEditText = findViewById(R.id.password_edit);
        passwordToggleIcon = findViewById(R.id.password_toggle_icon);
        passwordToggleContainer = findViewById(R.id.password_toggle_container);
        confirmPasswordEditText = findViewById(R.id.confirm_edit);
        confirmToggleIcon = findViewById(R.id.confirm_toggle_icon);
        confirmToggleContainer = findViewById(R.id.confirm_toggle_container);
        submitButton = findViewById(R.id.submit_btn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the button after the
        // screen is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.insured_find_pwd_activity;
    }

    @Override
    public void initData() {
        super.initData();
    }
}
