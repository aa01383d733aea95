/*
 * Lets the insured user change the login password through three fields (old, new, confirm), each
 * with its own eye toggle that switches the field between masked and plain text. Each toggle flips
 * a boolean flag, the field's transformation method and the eye icon together, so all three always
 * agree. submitChangePwd runs its local checks in a fixed order, and the first check that fails
 * shows a toast and stops. Only when every check passes does it send the old and new passwords.
 * After a successful change it opens the login screen and closes this one.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.core.PasswordValidator;

import com.demo.websocket.R;
import com.frame.compiler.utils.AppContextHolder;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.view.ShapeTextView;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.BaseModel;

import network.ApiCallback;

/**
 * 修改密码页面
 */
public class InsuredUpdatePwdActivity extends BaseActivity {
    /**
     * The three edit texts pair one-to-one with the eye images, frames and visibility flags below.
     */
    public EditText etOldPwd;
    public EditText etNewPwd;
    public EditText etConfirmPwd;
    public ImageView ivOldEye;
    public ImageView ivNewEye;
    public ImageView ivConfirmEye;
    public FrameLayout flOldEye;
    public FrameLayout flNewEye;
    public FrameLayout flConfirmEye;
    public ShapeTextView btnSubmit;
    /**
     * Each flag records whether its field currently shows plain text; it starts false and is
     * changed only inside the matching toggle method, together with that field and its icon.
     */
    public boolean oldPwdVisible = false;
    public boolean newPwdVisible = false;
    public boolean confirmPwdVisible = false;

    public static void launch(Context context) {
        Intent intent = new Intent(context, InsuredUpdatePwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        // Clicks are taken on the FrameLayouts around the eye icons rather than on the ImageViews,
        // so the tap area is the whole frame.
        flOldEye.setOnClickListener(this);
        flNewEye.setOnClickListener(this);
        flConfirmEye.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        int id = v.getId();
        // Each frame id routes to its own toggle method; button_submit starts the password change.
        if (id == R.id.fl_old_eye) {
            toggleOldPwdVisibility();
        } else if (id == R.id.fl_new_eye) {
            toggleNewPwdVisibility();
        } else if (id == R.id.fl_confirm_eye) {
            toggleConfirmPwdVisibility();
        } else if (id == R.id.button_submit) {// 确认修改
            submitChangePwd();
        }
    }

    /**
     * Shows the old password as plain text when the flag is false and masks it when true, swapping
     * the icon to match, then moves the caret to the end of the text.
     */
    public final void toggleOldPwdVisibility() {
        if (!oldPwdVisible) {
            // 显示密码
            etOldPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivOldEye.setImageResource(R.mipmap.eyes_enable);
            oldPwdVisible = true;
        } else {
            // 隐藏密码
            etOldPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivOldEye.setImageResource(R.mipmap.eyes_disable);
            oldPwdVisible = false;
        }
        // Puts the caret after the last character once the display mode changes, so typing
        // continues at the end.
        AppContextHolder.moveCursorToEnd(etOldPwd);
    }

    /**
     * Follows the same show or hide pattern as the old-password toggle, applied to the
     * new-password field, icon and flag.
     */
    public final void toggleNewPwdVisibility() {
        if (!newPwdVisible) {
            // 显示密码
            etNewPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivNewEye.setImageResource(R.mipmap.eyes_enable);
            newPwdVisible = true;
        } else {
            // 隐藏密码
            etNewPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivNewEye.setImageResource(R.mipmap.eyes_disable);
            newPwdVisible = false;
        }
        AppContextHolder.moveCursorToEnd(etNewPwd);
    }

    /**
     * Follows the same show or hide pattern, applied to the confirm field, icon and flag.
     */
    public final void toggleConfirmPwdVisibility() {
        if (!confirmPwdVisible) {
            // 显示密码
            etConfirmPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivConfirmEye.setImageResource(R.mipmap.eyes_enable);
            confirmPwdVisible = true;
        } else {
            // 隐藏密码
            etConfirmPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivConfirmEye.setImageResource(R.mipmap.eyes_disable);
            confirmPwdVisible = false;
        }
        AppContextHolder.moveCursorToEnd(etConfirmPwd);
    }

    public final void submitChangePwd() {
        // The checks run in order: old password present, new password present, new password
        // accepted by the validator, confirm field matching. Only the first failing check shows
        // its toast.
        if (StringUtils.isEmpty(etOldPwd.getText().toString())) {
            showShortToast("请输入旧密码");
            return;
        }
        if (StringUtils.isEmpty(etNewPwd.getText().toString())) {
            showShortToast("请输入新密码!");
            return;
        }
        // Whether the new password is acceptable is decided entirely by
        // PasswordValidator.isLetterDigitMix, applied to the trimmed text.
        if (!PasswordValidator.isLetterDigitMix(etNewPwd.getText().toString().trim())) {
            showShortToast("密码最多可设置20位字母和数字组成!");
            return;
        }
        // String.equals makes this an exact, case-sensitive comparison: "Abc123" and "abc123" are
        // rejected as different.
        if (!etNewPwd.getText().toString().equals(etConfirmPwd.getText().toString())) {
            showShortToast("两次输入的密码不一致");
            return;
        }

        // 调用修改密码接口
        showWaitDialog();
        // The trimmed old and new passwords are sent; the confirm field is only checked locally
        // and never sent.
        BaseModel.sendInsuredUpdatePwdRequest(TAG, etOldPwd.getText().toString().trim(),
                etNewPwd.getText().toString().trim(), new ApiCallback<BaseModel>() {
                    @Override
                    public void onFailure(BaseModel model, String message) {
                        hideWaitDialog();
                        showShortToast(message);
                    }

                    @Override
                    public void onSuccess(BaseModel result) {
                        hideWaitDialog();
                        showShortToast("密码修改成功,请重新登录");
                        // Opens the login screen with the argument 1 and then closes this screen
                        // through goFinish.
                        InsuredLoginActivity.launch(InsuredUpdatePwdActivity.this, 1);
                        goFinish();
                    }
                });
    }

    @Override
    public void initView() {
        super.initView();
        // Each view is looked up by a layout id; the frame ids must match the ones checked in
        // customClick.
        etOldPwd = findViewById(R.id.et_old_pwd);
        ivOldEye = findViewById(R.id.iv_old_eye);
        flOldEye = findViewById(R.id.fl_old_eye);
        etNewPwd = findViewById(R.id.et_new_pwd);
        ivNewEye = findViewById(R.id.iv_new_eye);
        flNewEye = findViewById(R.id.fl_new_eye);
        etConfirmPwd = findViewById(R.id.et_confirm_pwd);
        ivConfirmEye = findViewById(R.id.iv_confirm_eye);
        flConfirmEye = findViewById(R.id.fl_confirm_eye);
        btnSubmit = findViewById(R.id.button_submit);
    }

    @Override
    public void initData() {
        super.initData();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

    }

}
