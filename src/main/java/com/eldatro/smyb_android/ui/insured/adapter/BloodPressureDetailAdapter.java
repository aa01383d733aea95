/*
 * Lists blood pressure readings, one row each, with measure time, systolic, diastolic and heart
 * rate. Any missing value shows "--". The divider line is hidden on the first row only.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.BloodPressureDetailModel;

public class BloodPressureDetailAdapter extends BaseQuickAdapter<BloodPressureDetailModel.DataBean, BaseViewHolder> {

    public BloodPressureDetailAdapter() {
        super(R.layout.item_blood_pressure_detail, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BloodPressureDetailModel.DataBean item) {
        View line = helper.getView(R.id.line);
        helper.setText(R.id.tv_measure_time, StringUtils.nullToEmpty(item.getBloodPressureMTime()));
        // defaultIfEmpty shows "--" whenever the value is null or empty.
        helper.setText(R.id.tv_high, StringUtils.defaultIfEmpty(item.getSystolicBloodPressure(), "--"));
        helper.setText(R.id.tv_low, StringUtils.defaultIfEmpty(item.getDiastolicBloodPressure(), "--"));
        helper.setText(R.id.tv_rate, StringUtils.defaultIfEmpty(item.getHeartRate(), "--"));
        // Both branches set the visibility because holders are recycled. Without the else, a
        // holder that once showed position 0 would keep its line hidden at later positions.
        if (helper.getAdapterPosition() == 0) {
            line.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
        }
    }
}
