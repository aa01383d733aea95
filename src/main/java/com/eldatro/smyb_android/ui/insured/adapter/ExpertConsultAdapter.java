/*
 * Lists expert consultation entries, one title per row. It reuses the item_recovery_sub_title
 * layout and sets only tv_sub_title.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.ExpertConsultModel;

public class ExpertConsultAdapter extends BaseQuickAdapter<ExpertConsultModel.DataBean.ConsultationListBean, BaseViewHolder> {

    public ExpertConsultAdapter() {
        super(R.layout.item_recovery_sub_title, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ExpertConsultModel.DataBean.ConsultationListBean item) {
        helper.setText(R.id.tv_sub_title, StringUtils.nullToEmpty(item.getConsultationName()));
    }
}
