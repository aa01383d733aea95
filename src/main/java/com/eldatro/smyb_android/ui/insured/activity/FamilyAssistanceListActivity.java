/*
 * Shows the family-assistance menu of three fixed titles. Tapping a title runs a
 * login-and-verification check first, then starts a transfer with the matching TransferType
 * through the inherited startTransfer.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatro.smyb_android.ui.insured.adapter.InsuranceTransferListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import constants.TransferType;

import app.core.InsuredLoginGuard;

public class FamilyAssistanceListActivity extends InsuranceTransferListActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, FamilyAssistanceListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void loadTransferTypes() {
        // These titles must match the switch cases in onAdapterItemClick exactly, or a tap does
        // nothing.
        List<String> items = new ArrayList<>(Arrays.asList("家庭共济绑定", "家庭共济查询",
                "家庭共济消费查询"));
        adapter.setNewData(items);
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        InsuranceTransferListAdapter listAdapter = (InsuranceTransferListAdapter) adapter;
        String title = listAdapter.getItem(position);
        // Created on the first tap and reused afterwards.
        if (transferGuard == null) {
            transferGuard = new InsuredLoginGuard();
        }
        // When the check fails, nothing starts here.
        if (transferGuard.checkLoginAndVerified(this)) {
            // Any title without a matching case is ignored.
            switch (title) {
                case "家庭共济绑定":
                    startTransfer(title, TransferType.FAMILY_ASSISTANCE_BIND);
                    break;
                case "家庭共济查询":
                    startTransfer(title, TransferType.FAMILY_ASSISTANCE_QUERY);
                    break;
                case "家庭共济消费查询":
                    startTransfer(title, TransferType.FAMILY_ASSISTANCE_CONSUMPTION_QUERY);
                    break;
            }
        }
    }
}
