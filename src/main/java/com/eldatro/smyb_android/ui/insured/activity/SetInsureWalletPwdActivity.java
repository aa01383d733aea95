/*
 * Form for setting an account password after SMS verification. initData fills the ID number and
 * name from the "idNumber" and "name" extras and the phone from InsuredUserDb. sendCode requests
 * an SMS code, stores the returned requestId and bizId and locks the send button for 60 seconds.
 * submit validates the fields and sends them with those two ids, finishing with RESULT_OK on
 * success. Both password boxes toggle between masked and plain text, and clicks pass through
 * customClick.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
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
import com.eldatro.smyb_android.ui.insured.model.SendMessageModel;

import network.ApiCallback;

import app.core.InsuredUserDb;

import android.os.CountDownTimer;

/**设置智慧医疗账户密码*/
public class SetInsureWalletPwdActivity extends BaseActivity {


    /**
     * Only one timer runs at a time: startCountDown cancels the previous one and onDestroy cancels
     * the last.
     */
    public CountDownTimer countDownTimer;

    public boolean passwordVisible = false;
    public boolean confirmPasswordVisible = false;

    /**
     * Filled by the last successful sendCode; submit sends them as they are, so they are still
     * empty strings if no code was requested.
     */
    public String requestId = "";
    public String bizId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_insured_wallet_pwd;
    }

    public EditText idNumberEdit;
    public EditText nameEdit;
    public EditText phoneEdit;
    public TextView tipView;
    public EditText codeEdit;
    public TextView sendCodeButton;
    public EditText passwordEdit;
    public FrameLayout togglePasswordButton;
    public ImageView passwordEyeIcon;
    public EditText confirmPasswordEdit;
    public FrameLayout toggleConfirmButton;
    public ImageView confirmEyeIcon;
    public ShapeTextView submitButton;
    public String userName;
    public String idNumber;


    public final void togglePasswordVisibility() {
        if (!passwordVisible) {
            // HideReturnsTransformationMethod shows the text plainly and
            // PasswordTransformationMethod masks it; the eye icon and flag switch together so the
            // next tap reverses the state.
            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordEyeIcon.setImageResource(R.drawable.eye_open);
            passwordVisible = true;
        } else {
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEyeIcon.setImageResource(R.drawable.eye_close);
            passwordVisible = false;
        }
        // Swapping the transformation method can reset the cursor, so it is put back at the end of
        // the input.
        AppContextHolder.moveCursorToEnd(passwordEdit);
    }

    /**
     * Checks run in order and stop at the first failure with a toast, so the user sees one problem
     * at a time.
     */
    public void submit() {

        if (StringUtils.isEmpty(idNumberEdit.getText().toString())) {
            showShortToast("请输入您的证件号码");
            return;
        }
        // Accepts only 15 or 18 characters, e.g. 17 fails; the characters themselves are not
        // checked.
        if ((idNumberEdit.getText().length() != 15) && (idNumberEdit.getText().length() != 18)) {
            showShortToast("身份证号码为15位或者18位");
            return;
        }
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            showShortToast("请输入您的姓名");
            return;
        }
        // Blank input or fewer than 11 characters fails; longer values pass, and the length is
        // taken before trimming.
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().length() < 11) {
            showShortToast("手机号码格式不正确!");
            return;
        }

        if (StringUtils.isEmpty(codeEdit.getText().toString().trim())) {
            showShortToast("请输入验证码!");
            return;
        }
        // Only the length is checked here: any text of 6 or more characters passes.
        if (passwordEdit.getText().toString().length() < 6) {
            showShortToast("密码为6位数字!");
            return;
        }
        // Both entries are trimmed before comparing, so surrounding spaces don't cause a mismatch.
        if (!passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
            showShortToast("两次密码输入不一样，请重新输入");
            return;
        }
        showWaitDialog();
        // The wait dialog is hidden in both callbacks so it does not stay up after the request
        // ends; requestId and bizId tie this submission to the SMS code sent earlier.
        BaseModel.sendSetPwdRequest(TAG, nameEdit.getText().toString(), idNumberEdit.getText().toString(), phoneEdit.getText().toString(), passwordEdit.getText().toString(), codeEdit.getText().toString(), requestId, bizId, new ApiCallback<BaseModel>() {
            public void onSuccess(BaseModel BaseModel) {
                hideWaitDialog();
                showShortToast(StringUtils.nullToEmpty(BaseModel.getMsg()));
                // RESULT_OK without data tells the opener that the password was set.
                setResult(RESULT_OK);
                goFinish();
            }

            public void onFailure(BaseModel baseModel, String error) {
                hideWaitDialog();
                showTipDialog(error);
            }
        });
    }


    @Override
    public void initData() {
        userName = getIntent().getStringExtra("name");
        idNumber = getIntent().getStringExtra("idNumber");
        // Extras are read before super.initData; the views used below are assigned in initView,
        // which must already have run.
        super.initData();

        // A missing idNumber becomes an empty string before comparing. If it matches the stored
        // real ID number, the phone stays fixed and the tip is hidden; otherwise the tip shows and
        // the phone can be edited.
        if (StringUtils.nullToEmpty(idNumber).equals(InsuredUserDb.getRealIdNumber())) {
            tipView.setVisibility(View.GONE);
            phoneEdit.setEnabled(false);
        }else {

            tipView.setVisibility(View.VISIBLE);
            phoneEdit.setEnabled(true);
        }
        idNumberEdit.setText(StringUtils.nullToEmpty(idNumber));
        nameEdit.setText(StringUtils.nullToEmpty(userName));
        phoneEdit.setText(StringUtils.nullToEmpty(InsuredUserDb.getPhoneNumber()));
    }

    @Override
    public void initEvent() {
        super.initEvent();
        sendCodeButton.setOnClickListener(this);
        togglePasswordButton.setOnClickListener(this);
        toggleConfirmButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    @Override
    public void initView() {
        super.initView();
        idNumberEdit = findViewById(R.id.idNumberEdit);
        nameEdit = findViewById(R.id.nameEdit);
        phoneEdit = findViewById(R.id.phoneEdit);
        tipView = findViewById(R.id.tipView);
        codeEdit = findViewById(R.id.codeEdit);
        sendCodeButton = findViewById(R.id.sendCodeButton);
        passwordEdit = findViewById(R.id.passwordEdit);
        togglePasswordButton = findViewById(R.id.togglePasswordButton);
        passwordEyeIcon = findViewById(R.id.passwordEyeIcon);
        confirmPasswordEdit = findViewById(R.id.confirmPasswordEdit);
        toggleConfirmButton = findViewById(R.id.toggleConfirmButton);
        confirmEyeIcon = findViewById(R.id.confirmEyeIcon);
        submitButton = findViewById(R.id.submitButton);

        // ID number and name are locked, so they can only hold the values passed in through the
        // intent.
        idNumberEdit.setEnabled(false);
        nameEdit.setEnabled(false);
    }

    public final void toggleConfirmVisibility() {
        if (!confirmPasswordVisible) {
            confirmPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            confirmEyeIcon.setImageResource(R.drawable.eye_open);
            confirmPasswordVisible = true;
        } else {
            confirmPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            confirmEyeIcon.setImageResource(R.drawable.eye_close);
            confirmPasswordVisible = false;
        }
        AppContextHolder.moveCursorToEnd(confirmPasswordEdit);
    }

    public final void sendCode() {
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim()) || phoneEdit.getText().toString().length() < 11) {
            showShortToast("手机号码格式不正确!");
            return;
        }
        showWaitDialog();
        SendMessageModel.sendSendMessageRequest(TAG, phoneEdit.getText().toString().trim(), new ApiCallback<SendMessageModel>() {
            @Override
            public void onSuccess(SendMessageModel sendMessageModel) {
                hideWaitDialog();
                SendMessageModel.DataBean data = sendMessageModel.getData();
                // Without data the ids stay unchanged and the button stays enabled, so the user
                // can try again.
                if (data != null) {
                    requestId = data.getRequestId();
                    bizId = data.getBizId();
                    sendCodeButton.setEnabled(false);
                    showShortToast("验证码已发送");
                    sendCodeButton.setTextColor(getResources().getColor(R.color.txt_color_gray));
                    //开始计时
                    startCountDown(60000);
                } else {
                    showShortToast("短信接口数据返回有误，请联系客服");

                }

            }

            @Override
            public void onFailure(SendMessageModel sendMessageModel, String desc) {
                hideWaitDialog();
                showShortToast(desc);
            }
        });
    }

    public final void startCountDown(long totalTime) {
        if (countDownTimer != null) {
            // Cancelling the old timer first keeps two timers from writing to the button at once.
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(totalTime, 1000) {

            @Override
            public void onFinish() {
                // When time runs out the button is re-enabled and its color and label are
                // restored.
                sendCodeButton.setEnabled(true);
                sendCodeButton.setTextColor(getResources().getColor(R.color.color_common_main));
                sendCodeButton.setText("获取验证码");
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, zero-padded below 10: 45000 ms shows "45s", and 9500 ms
                // gives 9 and shows "09s".
                long millis = millisUntilFinished / 1000;
                sendCodeButton.setText((millis < 10 ? ("0" + millis) : (millis + "")) + "s");
            }

        };
        countDownTimer.start();
    }

    @Override
    public void customClick(View v) {
       super.customClick(v);

        switch (v.getId()){

            case R.id.sendCodeButton:
                sendCode();
                break;

            case R.id.togglePasswordButton:
                togglePasswordVisibility();
                break;

            case R.id.toggleConfirmButton:
                toggleConfirmVisibility();
                break;

            case R.id.submitButton:
                submit();
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling on destroy stops later ticks from touching the views of a closed screen.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
