/*
 * Shows the wallet payment password menu: either the single "set" entry, or the "update" and
 * "reset" entries, depending on the server's answer. The name and ID number arrive as the "name"
 * and "idNumber" extras from launch and are read in initData. They are then passed to the status
 * query and forwarded to every sub-screen. The status query runs when the screen opens and again
 * after the set-password screen returns RESULT_OK, which switches the visible entries.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.demo.websocket.R;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.model.IfSetPwdModel;

import network.ApiCallback;

/**
 * 钱包支付密码设置页面
 */
public class InsuredWalletPwdActivity extends BaseActivity {
    /**
     * Read once from the intent; it stays null if the extra is missing and is passed on unchanged.
     */
    public String userName;//姓名
    public String idNumber;//身份证号
    public LinearLayout layoutSetPwd;
    public LinearLayout layoutUpdatePwd;
    public LinearLayout layoutResetPwd;

    public static void launch(Context context, String name, String idNumber) {
        Intent intent = new Intent(context, InsuredWalletPwdActivity.class);
        // These keys must match the ones read back in initData and used for the set-password
        // screen.
        intent.putExtra("name", name);
        intent.putExtra("idNumber", idNumber);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet_pwd;
    }

    @Override
    public void initEvent() {
        super.initEvent();
        layoutSetPwd.setOnClickListener(this);
        layoutUpdatePwd.setOnClickListener(this);
        layoutResetPwd.setOnClickListener(this);
    }

    @Override
    public void customClick(View v) {
        int i = v.getId();
        if (i == R.id.layout_set_pwd) {// 设置支付密码
            Intent intent = new Intent(this, SetInsureWalletPwdActivity.class);
            intent.putExtra("name", userName);
            intent.putExtra("idNumber", idNumber);
            // Only the set-password screen is started for a result, so only a successful set
            // triggers a refresh of the visible entries.
            startActivityForResult(intent, new ActivityResultCallback() {
                @Override
                public void onResult(int resultCode, @Nullable Intent data) {
                    if (resultCode == RESULT_OK) {
                        // 设置成功，刷新界面
                        showWaitDialog();
                        // The wait dialog is shown first because queryIfSetPwd only hides it and
                        // never shows it itself.
                        queryIfSetPwd();
                    }
                }
            });
        } else if (i == R.id.layout_update_pwd) {// 修改支付密码
            UpdateInsuredWalletPwdActivity.start(this, userName, idNumber);
        } else if (i == R.id.layout_reset_pwd) {// 重置支付密码
            ResetInsuredWalletPwdActivity.start(this, userName, idNumber);
        }
    }

    @Override
    public void initView() {
        super.initView();
        layoutSetPwd = findViewById(R.id.layout_set_pwd);
        layoutUpdatePwd = findViewById(R.id.layout_update_pwd);
        layoutResetPwd = findViewById(R.id.layout_reset_pwd);
    }

    @Override
    public void initData() {
        // Extras are read before the query below, which sends both values.
        userName = getIntent().getStringExtra("name");
        idNumber = getIntent().getStringExtra("idNumber");
        super.initData();
        showWaitDialog();
        queryIfSetPwd();
    }

    /**
     * 查询是否设置支付密码
     */
    public final void queryIfSetPwd() {
        IfSetPwdModel.sendIfSetPwdRequest(TAG, userName, idNumber, new ApiCallback<IfSetPwdModel>() {
            @Override
            public void onFailure(IfSetPwdModel model, String message) {
                hideWaitDialog();
                showShortToast(message);
            }

            @Override
            public void onSuccess(IfSetPwdModel result) {
                hideWaitDialog();
                IfSetPwdModel.DataBean data = result.getData();
                if (data != null) {
                    // Only the exact string "是" counts as set; any other value, including null,
                    // shows just the set entry.
                    if ("是".equals(data.getIfSet())) {
                        layoutSetPwd.setVisibility(View.GONE);
                        layoutUpdatePwd.setVisibility(View.VISIBLE);
                        layoutResetPwd.setVisibility(View.VISIBLE);
                    } else {
                        layoutSetPwd.setVisibility(View.VISIBLE);
                        layoutUpdatePwd.setVisibility(View.GONE);
                        layoutResetPwd.setVisibility(View.GONE);
                    }
                } else {
                    // A response without data leaves the current visibility unchanged and only
                    // shows the toast.
                    showShortToast("获取支付密码是否设置接口出错，请联系客服");
                }
            }
        });
    }
}
