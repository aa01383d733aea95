/*
 * Lists yearly insurance records: year, enrolment state and remark.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.InsuranceRecordModel;

public class InsuranceRecordAdapter extends BaseQuickAdapter<InsuranceRecordModel.DataBean.InsuranceListBean, BaseViewHolder> {

    public InsuranceRecordAdapter() {
        super(R.layout.item_insurance_record, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, InsuranceRecordModel.DataBean.InsuranceListBean item) {
        helper.setText(R.id.tv_time, StringUtils.nullToEmpty(item.getInsuranceYear()));
        // The tv_base view holds the enrolment state here. "0" shows 未参保, and any other value,
        // null included, shows 已参保.
        helper.setText(R.id.tv_base, "0".equals(item.getInsuranceStatus()) ? "未参保" : "已参保");
        // A null or empty remark shows "--".
        helper.setText(R.id.tv_status, StringUtils.defaultIfEmpty(item.getRemark(), "--"));
    }
}
