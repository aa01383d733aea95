/*
 * Runs the screen for changing an insured person's wallet password. It reuses the parent
 * activity's form and adds an old-password field. initView binds that field after the parent
 * setup. submit checks the fields one by one and stops at the first failure with a toast. Only
 * when every check passes does it send one reset request through BaseModel, which carries the
 * parent's requestId and bizId.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.BaseModel;

import network.ApiCallback;

public class UpdateInsuredWalletPwdActivity extends SetInsureWalletPwdActivity {

    public EditText oldPwdEdit;

    /**
     * Supplies this screen's layout, which must contain old_pwd_edit: initView looks that id up,
     * and submit reads the field without a null check.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_update_insured_wallet_pwd;
    }

    /**
     * Puts the name and ID number into the intent under the keys "name" and "idNumber", then
     * launches this activity from the given context.
     */
    public static void start(Context context, String name, String idCard) {
        Intent intent = new Intent(context, UpdateInsuredWalletPwdActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idCard);
        context.startActivity(intent);
    }

    @Override
    public void submit() {
        if (StringUtils.isEmpty(idNumberEdit.getText().toString())) {
            showShortToast("请输入您的证件号码");
            return;
        }
        // Only the length is checked, not the characters: 15 or 18 characters pass, while 16
        // characters, for example, shows the toast.
        if (!(idNumberEdit.getText().length() == 15 || idNumberEdit.getText().length() == 18)) {
            showShortToast("身份证号码为15位或者18位");
            return;
        }
        if (StringUtils.isEmpty(nameEdit.getText().toString())) {
            showShortToast("请输入您的姓名");
            return;
        }
        // Emptiness is tested on the trimmed text but length on the raw text, so any value of 11
        // or more characters passes.
        if (StringUtils.isEmpty(phoneEdit.getText().toString().trim()) || (phoneEdit.getText().toString().length() < 11)) {
            showShortToast("手机号码格式不正确!");
            return;
        }
        if (StringUtils.isEmpty(codeEdit.getText().toString().trim())) {
            showShortToast("请输入验证码!");
            return;
        }
        if (StringUtils.isEmpty(oldPwdEdit.getText().toString().trim())) {
            showShortToast("请输入旧密码!");
            return;
        }
        // Only the length is enforced: "12345" is rejected and "1234567" passes.
        if (passwordEdit.getText().toString().length() < 6) {
            showShortToast("密码为6位数字!");
            return;
        }

        // Both values are trimmed before comparing, so "123456 " and "123456" count as equal.
        if (!passwordEdit.getText().toString().trim().equals(confirmPasswordEdit.getText().toString().trim())) {
            showShortToast("两次密码输入不一样，请重新输入");
            return;
        }

        // Both callbacks below hide this dialog before they show their result.
        showWaitDialog();
        BaseModel.sendResetPwdRequest(TAG, nameEdit.getText().toString(), idNumberEdit.getText().toString(), phoneEdit.getText().toString(),
                oldPwdEdit.getText().toString(),
                passwordEdit.getText().toString(), codeEdit.getText().toString(), requestId, bizId, new ApiCallback<BaseModel>() {
                    @Override
                    public void onFailure(BaseModel dataModel, String err) {
                        hideWaitDialog();
                        showTipDialog(err);
                    }

                    @Override
                    public void onSuccess(BaseModel dataModel) {
                        hideWaitDialog();
                        // nullToEmpty turns a null message into an empty toast, and the screen
                        // then closes.
                        showShortToast(StringUtils.nullToEmpty(dataModel.getMsg()));
                        finish();
                    }
                });
    }

    @Override
    public void initView() {
        // The parent setup runs first, then the extra old-password field is looked up in this
        // activity's layout.
        super.initView();
        oldPwdEdit = findViewById(R.id.old_pwd_edit);
    }
}
