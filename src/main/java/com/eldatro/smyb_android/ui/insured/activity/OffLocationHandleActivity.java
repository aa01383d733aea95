/*
 * Fills the inherited transfer list with four off-location medical service entries and, on a tap,
 * opens the matching transfer screen once the user passes a login-and-verification check.
 * loadTransferTypes supplies the list labels and onAdapterItemClick maps each label back to a
 * TransferType, so the two sets of strings must match exactly.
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
 * @desc 异地办理
 */
public class OffLocationHandleActivity extends InsuranceTransferListActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, OffLocationHandleActivity.class));
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        String item = ((InsuranceTransferListAdapter) adapter).getItem(position);

        // The guard is created on the first tap and then kept in the inherited transferGuard field
        // for later taps.
        if (transferGuard == null) {
            transferGuard = new InsuredLoginGuard();
        }

        // If the user is not logged in and verified, the tap is dropped and no transfer starts.
        if (!transferGuard.checkLoginAndVerified(this)) {
            return;
        }

        // Items are matched by their label text, which is also passed on as the transfer title; a
        // label with no case here does nothing.
        switch (item) {
            case "异地就医备案":
                startTransfer("异地就医备案", TransferType.OFF_LOCATION_FILING);
                break;
            case "异地就医备案查询":
                startTransfer("异地就医备案查询", TransferType.OFF_LOCATION_FILING_QUERY);
                break;
            case "跨省异地就医结算信息查询":
                startTransfer("跨省异地就医结算信息查询", TransferType.CROSS_PROVINCE_SETTLEMENT_QUERY);
                break;
            case "跨省异地就医备案信息查询":
                startTransfer("跨省异地就医备案信息查询", TransferType.CROSS_PROVINCE_FILING_QUERY);
                break;
        }
    }

    @Override
    public void loadTransferTypes() {
        ArrayList<String> items = new ArrayList<>(
                Arrays.asList(
                        "异地就医备案", "异地就医备案查询", "跨省异地就医结算信息查询", "跨省异地就医备案信息查询"
                )
        );
        adapter.setNewData(items);
    }
}
