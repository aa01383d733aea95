/*
 * Fills the inherited transfer list with six personal account query entries and, on a tap, opens
 * the matching query screen once the user passes a login-and-verification check. loadTransferTypes
 * supplies the labels and onAdapterItemClick turns a tapped label back into a TransferType, so the
 * label strings in both places have to stay identical for an item to work.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatro.smyb_android.ui.insured.adapter.InsuranceTransferListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import constants.TransferType;

import app.core.InsuredLoginGuard;

/**
 * 个人账户查询列表页面
 */
public class PersonalAccountQueryListActivity extends InsuranceTransferListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalAccountQueryListActivity.class));
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        String item = ((InsuranceTransferListAdapter) adapter).getItem(position);

        // The guard is built on the first tap and then kept in the inherited transferGuard field
        // for later taps.
        if (transferGuard == null) {
            transferGuard = new InsuredLoginGuard();
        }

        // When the check fails, the method returns before any transfer starts.
        if (!transferGuard.checkLoginAndVerified(this)) {
            return;
        }

        // Matching is on the displayed label, which is also reused as the screen title; a label
        // added to the list without a case here is silently ignored.
        switch (item) {
            case "个人账户查询":
                startTransfer("个人账户查询", TransferType.PERSONAL_ACCOUNT_QUERY);
                break;
            case "缴费信息查询":
                startTransfer("缴费信息查询", TransferType.PAYMENT_INFO_QUERY);
                break;
            case "消费信息查询":
                startTransfer("消费信息查询", TransferType.CONSUMPTION_INFO_QUERY);
                break;
            case "个人账户明细查询":
                startTransfer("个人账户明细查询", TransferType.PERSONAL_ACCOUNT_DETAIL_QUERY);
                break;
            case "个人就医记录查询":
                startTransfer("个人就医记录查询", TransferType.PERSONAL_MEDICAL_RECORD_QUERY);
                break;
            case "个人医疗账户返还查询":
                startTransfer("个人医疗账户返还查询", TransferType.PERSONAL_MEDICAL_ACCOUNT_REFUND_QUERY);
                break;
        }
    }

    @Override
    public void loadTransferTypes() {
        ArrayList<String> items = new ArrayList<>(
                Arrays.asList(
                        "个人账户查询", "缴费信息查询", "消费信息查询", "个人账户明细查询", "个人就医记录查询", "个人医疗账户返还查询"
                )
        );
        adapter.setNewData(items);
    }
}
