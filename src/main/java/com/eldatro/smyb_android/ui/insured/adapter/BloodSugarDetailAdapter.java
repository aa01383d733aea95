/*
 * Lists blood sugar readings in item_blood_sugar_detail rows, with value and measure time. The top
 * row's divider line is hidden.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.BloodSugarDetailModel;

public class BloodSugarDetailAdapter extends BaseQuickAdapter<BloodSugarDetailModel.DataBean, BaseViewHolder> {
    public BloodSugarDetailAdapter() {
        super(R.layout.item_blood_sugar_detail, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BloodSugarDetailModel.DataBean item) {
        View line = helper.getView(R.id.line);
        helper.setText(R.id.tv_value, StringUtils.nullToEmpty(item.getBloodSugar()));
        helper.setText(R.id.tv_measure_time, StringUtils.nullToEmpty(item.getBloodSugarMTime()));
        // Visibility is set on both paths so that a recycled holder never keeps the first row's
        // hidden divider.
        if (helper.getAdapterPosition() == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
