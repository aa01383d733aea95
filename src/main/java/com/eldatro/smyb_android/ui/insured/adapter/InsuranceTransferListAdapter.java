/*
 * Shows plain strings, one per item_normal_text row.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;

public class InsuranceTransferListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public InsuranceTransferListAdapter() {
        super(R.layout.item_normal_text, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {
        // A null list entry shows as empty text.
        helper.setText(R.id.tv, StringUtils.nullToEmpty(item));
    }
}
