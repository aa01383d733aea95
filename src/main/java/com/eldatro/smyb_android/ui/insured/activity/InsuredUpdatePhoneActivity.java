/*
 * Lets the signed-in insured user replace the phone number on record in two steps: request an SMS
 * code for a new number, then submit that number together with the code. requestSmsCode stores the
 * requestId and bizId from the send response in fields, and changePhoneNumber sends them back
 * along with the old number from InsuredUserDb. If no code was requested during this screen's
 * life, both ids go out as empty strings. A single CountDownTimer locks the code button for 60
 * seconds, and both startCountdown and onDestroy cancel any timer still running. When the server
 * accepts the change, the locally stored number is replaced and the screen closes.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.core.InsuredUserDb;

import com.demo.websocket.R;
import com.frame.compiler.utils.MaskUtils;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.ui.insured.model.SendMessageModel;

import store.SmrzTokenStore;

import network.ApiCallback;

import android.os.CountDownTimer;

/**
 * 更换手机号页面
 */
public class InsuredUpdatePhoneActivity extends BaseActivity {
    public TextView tvTip;
    public EditText etPhone;
    public EditText etCode;
    public TextView btnGetCode;
    public ShapeTextView btnSubmit;
    /**
     * Starts empty and is filled only by a successful code request; a later request overwrites
     * both ids with the newer pair, and changePhoneNumber sends whatever pair they hold at that
     * moment.
     */
    public String requestId = "";
    public String bizId = "";
    /**
     * Holds at most one running timer; it is null before the first countdown and after
     * cancellation.
     */
    public CountDownTimer countDownTimer;

    public static void launch(Context context) {
        Intent intent = new Intent(context, InsuredUpdatePhoneActivity.class);
        context.startActivity(intent);
    }

    public final void requestSmsCode() {
        // The number is trimmed, then any text of 11 or more characters passes: "13800000000" goes
        // on to the request, while "1380000000" (10 characters) only shows the toast and nothing
        // is sent.
        if (StringUtils.isEmpty(etPhone.getText().toString().trim()) || etPhone.getText().toString().trim().length() < 11) {
            showShortToast("手机号码格式不正确!");
            return;
        }

        // 调用发送验证码接口
        showWaitDialog();
        // The wait dialog shown just above is hidden in both callbacks, so it never stays up after
        // the request ends.
        SendMessageModel.sendSendMessageRequest(TAG, etPhone.getText().toString().trim(), new ApiCallback<SendMessageModel>() {
            @Override
            public void onFailure(SendMessageModel model, String message) {
                hideWaitDialog();
                showShortToast(message);
            }

            @Override
            public void onSuccess(SendMessageModel result) {
                hideWaitDialog();
                SendMessageModel.DataBean data = result.getData();
                // The ids are stored and the button locked only when a data payload is present; a
                // success response without data keeps the previous ids and leaves the button
                // usable.
                if (data != null) {
                    requestId = data.getRequestId();
                    bizId = data.getBizId();
                    // Disabling the button blocks a second send while the countdown runs; onFinish
                    // re-enables it.
                    btnGetCode.setEnabled(false);
                    showShortToast("验证码已发送");
                    // 设置按钮文字颜色为灰色
                    btnGetCode.setTextColor(getResources().getColor(R.color.color_979797));
                    // 启动60秒倒计时
                    startCountdown(60000);
                } else {
                    showShortToast("短信接口数据返回有误，请联系客服");
                }
            }
        });
    }

    /**
     * Any earlier timer is cancelled first, so starting again never leaves two timers writing to
     * the same button.
     */
    public final void startCountdown(long millisInFuture) {
        // 如果已有倒计时，先停止
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // 创建每1秒触发一次的倒计时（每秒更新一次显示）
        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // 每秒刷新一次
                long seconds = millisUntilFinished / 1000;
                // Integer division truncates, so 59500 ms shows "59s", and values under ten get a
                // leading zero, so 9000 ms shows "09s".
                btnGetCode.setText((seconds < 10 ? "0" : "") + seconds + "s");
            }

            @Override
            public void onFinish() {
                // 倒计时结束，恢复按钮文字颜色
                btnGetCode.setEnabled(true);
                // Undoes all three changes made by requestSmsCode and onTick: enabled state, grey
                // colour and the seconds label.
                btnGetCode.setTextColor(getResources().getColor(R.color.color_common_main));
                btnGetCode.setText("获取验证码");
            }
        };
        countDownTimer.start();
    }

    /**
     * Applies the same phone check as requestSmsCode, then also requires a non-empty trimmed code
     * before sending.
     */
    public final void changePhoneNumber() {
        if (StringUtils.isEmpty(etPhone.getText().toString().trim()) || etPhone.getText().toString().trim().length() < 11) {
            showShortToast("手机号码格式不正确!");
            return;
        }

        if (StringUtils.isEmpty(etCode.getText().toString().trim())) {
            showShortToast("请输入验证码!");
            return;
        }

        showWaitDialog();
        // Argument order: the current number from InsuredUserDb, the new trimmed number, the code,
        // then the requestId and bizId saved from the last code request.
        BaseModel.sendChangePhoneNumberRequest(TAG, InsuredUserDb.getPhoneNumber(),
                etPhone.getText().toString().trim(), etCode.getText().toString().trim(), requestId,
                bizId, new ApiCallback<BaseModel>() {
                    @Override
                    public void onFailure(BaseModel model, String message) {
                        hideWaitDialog();
                        showShortToast(message);
                    }

                    @Override
                    public void onSuccess(BaseModel result) {
                        hideWaitDialog();
                        showShortToast(StringUtils.nullToEmpty(result.getMsg()));
                        // The local number changes only after the server has accepted the request;
                        // SmrzTokenStore is then updated with "1" before the screen finishes.
                        InsuredUserDb.setPhoneNumber(etPhone.getText().toString().trim());
                        SmrzTokenStore.getInstance().update("1");
                        finish();
                    }
                });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        btnGetCode.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        int i = v.getId();
        // tv_time is the code button and button_ok is the submit button, the same ids that
        // initView looks up.
        if (i == R.id.tv_time) {// 获取验证码
            requestSmsCode();
        } else if (i == R.id.button_ok) {// 确认修改
            changePhoneNumber();
        }
    }

    @Override
    public void initView() {
        super.initView();
        tvTip = findViewById(R.id.tv_tip);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        btnGetCode = findViewById(R.id.tv_time);
        btnSubmit = findViewById(R.id.button_ok);
    }

    @Override
    public void initData() {
        super.initData();
        // Relies on tvTip already being assigned by initView; the current number is shown masked
        // by MaskUtils.maskPhone.
        tvTip.setText("更换手机号后，下次登录可使用新手机号进行登录，当前手机号为" + MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面销毁时停止倒计时
        if (countDownTimer != null) {
            // Cancelling here stops onTick and onFinish from touching the button after the screen
            // is destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
