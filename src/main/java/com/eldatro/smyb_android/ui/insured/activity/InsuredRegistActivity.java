/*
 * Registers a new insured account: the user enters a phone number, requests an SMS code, sets and
 * confirms a password, and accepts the agreements before the register request is sent.
 * sendVerifyCode stores the requestId and bizId from the SMS response, and register later sends
 * them along with the code. Those ids are therefore only filled after a code request has
 * succeeded. After each successful send, a countdown timer keeps the send-code button disabled for
 * 60 seconds. Both password fields use the same eye toggle, which switches between masked and
 * plain text, and every interactive view is handled by id in customClick.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.demo.websocket.R;
import com.frame.compiler.utils.AppContextHolder;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.model.SendMessageModel;

import app.core.PasswordValidator;

import network.ApiCallback;

import android.os.CountDownTimer;

import agreement.AgreementLinkHelper;

import dialog.ConfirmDialogHelper;

public class InsuredRegistActivity extends BaseActivity {
    public EditText phoneEdit;
    public EditText codeEdit;
    public TextView getCodeView;
    /**
     * Empty until a code request succeeds, then filled from the SMS response and passed unchanged
     * to the register request together with bizId.
     */
    public String requestId = "";
    public String bizId = "";
    public EditText passwordEdit;
    public ImageView passwordEyeIcon;
    public FrameLayout passwordEyeLayout;
    /**
     * Tracks how passwordEdit is currently shown; it starts as false (masked) and each call to
     * togglePasswordVisible flips it.
     */
    public boolean passwordVisible = false;
    public EditText confirmPasswordEdit;
    public ImageView confirmPasswordEyeIcon;
    public FrameLayout confirmPasswordEyeLayout;
    public boolean confirmPasswordVisible = false;
    public CheckBox agreeCheckBox;
    public FrameLayout agreeLayout;
    public TextView agreementText;//协议文本
    public AgreementLinkHelper protocolHelper;
    public ShapeTextView registerButton;
    /**
     * Kept in a field so that a running countdown can be cancelled before a new one starts and
     * when the screen is destroyed.
     */
    public CountDownTimer countDownTimer;


    /**
     * Opens this screen from any Context, and no extras are needed.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InsuredRegistActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insured_regist;
    }

    @Override
    public void initView() {
        super.initView();

        phoneEdit = findViewById(R.id.input_phone);
        codeEdit = findViewById(R.id.input_code);
        getCodeView = findViewById(R.id.btn_send_code);
        passwordEdit = findViewById(R.id.input_password);
        passwordEyeIcon = findViewById(R.id.password_eye);
        passwordEyeLayout = findViewById(R.id.password_eye_layout);
        confirmPasswordEdit = findViewById(R.id.input_confirm_password);
        confirmPasswordEyeIcon = findViewById(R.id.confirm_password_eye);
        confirmPasswordEyeLayout = findViewById(R.id.confirm_password_eye_layout);
        agreeCheckBox = findViewById(R.id.checkbox_agree);
        agreeLayout = findViewById(R.id.checkbox_agree_layout);
        agreementText = findViewById(R.id.user_agreement_text);
        registerButton = findViewById(R.id.register_button);

    }

    @Override
    public void initEvent() {
        super.initEvent();
        // All five views share this activity as their listener and are told apart by id in
        // customClick.
        getCodeView.setOnClickListener(this);
        passwordEyeLayout.setOnClickListener(this);
        confirmPasswordEyeLayout.setOnClickListener(this);
        agreeLayout.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();

        // Links in the agreement text open in MyWebViewActivity with the clicked title and url;
        // the helper is released again in onDestroy.
        protocolHelper = new AgreementLinkHelper();
        protocolHelper.bind(agreementText, new AgreementLinkHelper.OnLinkClickListener() {
            @Override
            public void onLinkClick(String title, String url) {
                MyWebViewActivity.newInstance(InsuredRegistActivity.this, title, url, true, false);
            }
        });
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);

        switch (v.getId()) {
            case R.id.btn_send_code:
                sendVerifyCode();
                break;
            case R.id.password_eye_layout:
                togglePasswordVisible();
                break;
            case R.id.confirm_password_eye_layout:
                toggleConfirmPasswordVisible();
                break;
            case R.id.checkbox_agree_layout:
                // Tapping the layout around the checkbox flips its checked state, so the whole
                // area acts as the box.
                agreeCheckBox.setChecked(agreeCheckBox.isChecked() ? false : true);
                break;
            case R.id.register_button:
                register();
                break;
        }

    }

    /*
    注册按钮
    1.判断手机号格式
    2.判断验证码是否存在
    3.判断密码是否存在及格式
    4.判断两次密码相同
    5.判断是否同意用户协议
     */
    public final void register() {
        // The checks run in a fixed order and stop at the first failure with a single toast. The
        // phone number only has to be non-empty after trimming and at least 11 characters long, so
        // for example "1380013" (7 characters) is rejected.
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().length() < 11) {
            showShortToast("手机号码格式不正确!");
            return;
        }
        if (StringUtils.isEmpty(codeEdit.getText().toString().trim())) {
            showShortToast("请输入验证码!");
            return;
        }
        if (StringUtils.isEmpty(passwordEdit.getText().toString())) {
            showShortToast("请输入密码!");
            return;
        }
        // The password is trimmed before this letter-and-digit check, before the comparison with
        // the confirmation and before it is sent. Spaces at either end therefore never reach the
        // server.
        if (!PasswordValidator.isLetterDigitMix(passwordEdit.getText().toString().trim())) {
            showShortToast("密码最多可设置20位字母和数字组成!");
            return;
        }
        if (!passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
            showShortToast("两次密码输入不一样，请重新输入");
            return;
        }
        // When the box is not ticked, confirming the dialog only ticks it and does not resume
        // registration, so the user has to tap register again.
        if (!agreeCheckBox.isChecked()) {
            if (confirmDialogHelper == null) {
                confirmDialogHelper = new ConfirmDialogHelper();
            }
            confirmDialogHelper.show(this, "提示", "登录代表同意《用户协议》和《隐私政策》",
                    "取消", "同意并授权", new ConfirmDialogHelper.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            agreeCheckBox.setChecked(true);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
            return;
        }

        // The wait dialog is hidden in both callbacks. On success the server message is toasted
        // and the screen finishes; on failure the message appears in a tip dialog and the form
        // keeps its input.
        showWaitDialog();
        BaseModel.sendAppRegisterRequest(TAG, phoneEdit.getText().toString().trim(), codeEdit.getText().toString(),
                passwordEdit.getText().toString().trim(), requestId, bizId, new ApiCallback<BaseModel>() {
                    @Override
                    public void onFailure(BaseModel data, String msg) {
                        hideWaitDialog();
                        showTipDialog(msg);
                    }

                    @Override
                    public void onSuccess(BaseModel data) {
                        hideWaitDialog();
                        showShortToast(StringUtils.nullToEmpty(data.getMsg()));
                        finish();
                    }
                });
    }

    public final void toggleConfirmPasswordVisible() {
        // HideReturnsTransformationMethod shows the text plainly and PasswordTransformationMethod
        // masks it. The icon and the flag change together, so the next tap reverses the state.
        if (!confirmPasswordVisible) {
            confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmPasswordEyeIcon.setImageResource(R.drawable.ic_eyes_open);
            confirmPasswordVisible = true;
        } else {
            confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmPasswordEyeIcon.setImageResource(R.drawable.ic_eyes_close);
            confirmPasswordVisible = false;
        }
        // The cursor is placed at the end of the text after each toggle.
        AppContextHolder.moveCursorToEnd(confirmPasswordEdit);
    }

    /**
     * 切换密码显示/隐藏状态
     */
    public final void togglePasswordVisible() {
        // Uses the same pattern as toggleConfirmPasswordVisible, applied to passwordEdit and its
        // own flag.
        if (!passwordVisible) {
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEyeIcon.setImageResource(R.drawable.ic_eyes_open);
            passwordVisible = true;
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEyeIcon.setImageResource(R.drawable.ic_eyes_close);
            passwordVisible = false;
        }
        AppContextHolder.moveCursorToEnd(passwordEdit);
    }

    /*
    发送验证码
     */

    public final void sendVerifyCode() {
        // Uses the same phone rule as register: the number must be non-empty after trimming and at
        // least 11 characters long.
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().trim().length() < 11) {
            showShortToast("手机号码格式不正确!");
            return;
        }
        showWaitDialog();
        SendMessageModel.sendSendMessageRequest(TAG, phoneEdit.getText().toString().trim(), new ApiCallback<SendMessageModel>() {
            @Override
            public void onFailure(SendMessageModel data, String msg) {
                hideWaitDialog();
                showShortToast(msg);
            }

            @Override
            public void onSuccess(SendMessageModel data) {
                hideWaitDialog();
                // A response without data counts as an error: requestId and bizId keep their
                // earlier values and the button stays enabled.
                if (data.getData() != null) {
                    requestId = data.getData().getRequestId();
                    bizId = data.getData().getBizId();
                    // The button is disabled and greyed out before the countdown starts; only the
                    // timer's onFinish enables it again and restores its colour and label.
                    getCodeView.setEnabled(false);
                    showShortToast("验证码已发送");
                    int disableColor = getResources().getColor(R.color.color_e3);
                    getCodeView.setTextColor(disableColor);

                    // 启动60秒倒计时
                    long countdownMillis = 60 * 1000;
                    // 60 * 1000 = 60000 ms, which the timer counts down in one-second ticks.
                    startCountDown(countdownMillis);
                } else {
                    showShortToast("短信接口数据返回有误，请联系客服");
                }
            }
        });
    }

    /*
    启动倒计时
     */
    public final void startCountDown(long countdownMillis) {
        // Any earlier timer is cancelled first, so that two timers never write to the button at
        // the same time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDownTimer(countdownMillis, 1000) {
            @Override
            public void onFinish() {
                getCodeView.setEnabled(true);
                getCodeView.setTextColor(getResources().getColor(R.color.color_32));
                getCodeView.setText("获取验证码");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the value: 59400 ms left shows as "59s", and 9000 ms
                // shows as "09s" because single digits get a leading zero.
                int seconds = (int) (millisUntilFinished / 1000);
                getCodeView.setText(seconds < 10 ? "0" + seconds + "s" : seconds + "s");
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        // Releases the link helper and stops the countdown, so its callbacks no longer write to
        // the views once the activity is gone.
        if (protocolHelper != null) {
            protocolHelper.release();
        }
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
