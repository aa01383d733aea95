/*
 * Lists two resident stop-insurance entries and handles taps on them, reusing the list screen of
 * its superclass. loadTransferTypes fills the adapter with the titles, and onAdapterItemClick
 * matches the tapped title against the same strings.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.eldatro.smyb_android.ui.insured.adapter.InsuranceTransferListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import app.core.InsuredLoginGuard;

import constants.TransferType;

public class StopInsuranceRegActivity extends InsuranceTransferListActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, StopInsuranceRegActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        InsuranceTransferListAdapter dataAdapter = (InsuranceTransferListAdapter) adapter;
        String title = dataAdapter.getItem(position);
        // The guard is created on the first tap and reused; a tap goes no further unless
        // checkLoginAndVerified returns true.
        if (transferGuard == null) {
            transferGuard = new InsuredLoginGuard();
        }
        if (!transferGuard.checkLoginAndVerified(this)) {
            return;
        }

        // Titles are matched by exact text, so they must stay identical to the ones in
        // loadTransferTypes; only the apply entry starts a transfer, and the query entry just
        // shows a not-yet-open toast.
        switch (title) {
            case "居民停保申请":
                startTransfer(title, TransferType.STOP_INSURANCE_APPLY);
                break;
            case "居民停保记录查询":
                showShortToast("暂未开放");
                break;
        }
    }

    @Override
    public void loadTransferTypes() {
        // The order of this array is the order of the list.
        String[] titles = new String[] {"居民停保申请", "居民停保记录查询"};
        adapter.setNewData(new ArrayList<>(Arrays.asList(titles)));
    }
}
