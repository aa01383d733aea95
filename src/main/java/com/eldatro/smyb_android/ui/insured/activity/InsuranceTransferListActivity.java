/*
 * Lists three fixed medical-insurance transfer entries. On a tap, it checks that the user is
 * logged in and verified before starting a WeChat-login flow for the matching transfer type.
 * InsuredLoginGuard and WechatLoginLauncher are created on first use and then reused. The
 * launcher's start, finish and message callbacks drive the wait and tip dialogs.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.InsuranceTransferListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import constants.TransferType;

import app.core.InsuredLoginGuard;
import app.core.WechatLoginLauncher;

/** 医保转移列表 */
public class InsuranceTransferListActivity extends BaseRecyclerViewActivity {

    public InsuredLoginGuard transferGuard;
    /**
     * 打开医保转移列表页面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InsuranceTransferListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void createAdapter() {
        adapter = new InsuranceTransferListAdapter();
    }

    @Override
    public void initData() {
        super.initData();
        loadTransferTypes();
    }

    public void loadTransferTypes() {
        String[] types = {"跨省医保转移申请", "省内医保转移申请", "医保转移查询"};
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list.
        adapter.setNewData(new ArrayList<>(Arrays.asList(types)));
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The label text is the key: it must match one of the cases below exactly, or the tap does
        // nothing.
        String type = ((InsuranceTransferListAdapter) adapter).getItem(position);
        if (transferGuard == null) {
            transferGuard = new InsuredLoginGuard();
        }
        // When the guard returns false, nothing is started.
        if (transferGuard.checkLoginAndVerified(this)) {
            switch (type) {
                case "跨省医保转移申请":
                    startTransfer("跨省医保转移申请", TransferType.CROSS_PROVINCE);
                    break;
                case "省内医保转移申请":
                    startTransfer("省内医保转移申请", TransferType.IN_PROVINCE);
                    break;
                case "医保转移查询":
                    startTransfer("医保转移查询", TransferType.QUERY);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The title and type are handed to the launcher unchanged, and the launcher is created once
     * and reused.
     */
    public void startTransfer(String title, String type) {
        if (transferRequestHelper == null) {
            transferRequestHelper = new WechatLoginLauncher();
        }
        transferRequestHelper.loginWithWechat(this, TAG, title, type, new WechatLoginLauncher.LoginCallback() {
            @Override
            public void onStart() {
                showWaitDialog();
            }

            @Override
            public void onFinish() {
                hideWaitDialog();
            }

            @Override
            public void onMessage(String desc) {
                showTipDialog(desc);
            }
        });
    }

    public WechatLoginLauncher transferRequestHelper;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog the guard may still be showing so it does not outlive the screen.
        if (transferGuard != null) {
            transferGuard.dismissDialog();
        }
    }
}
