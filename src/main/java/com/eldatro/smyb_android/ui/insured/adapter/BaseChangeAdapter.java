/*
 * Fills one item_base_change row for each payment-base change record, showing its time, base
 * amount, status, transfer flag and transfer time.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.BaseChangeModel;

public class BaseChangeAdapter extends BaseQuickAdapter<BaseChangeModel.DataBean.PaymentParaBean, BaseViewHolder> {
    public BaseChangeAdapter() {
        super(R.layout.item_base_change, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseChangeModel.DataBean.PaymentParaBean item) {
        helper.setText(R.id.tv_time, StringUtils.nullToEmpty(item.getChangeTime()));
        // The amount is wrapped as "¥" + value + "元", so 3000 shows as ¥3000元.
        helper.setText(R.id.tv_base, "¥" + item.getCardinalNumber() + "元");
        // Only status "0" shows 正常. Every other value, null included, shows 冻结, because "0".equals
        // is null-safe.
        helper.setText(R.id.tv_status, "0".equals(item.getStatus()) ? "正常" : "冻结");
        helper.setText(R.id.tv_is_transfer, StringUtils.nullToEmpty(item.getIsTransfer()));
        helper.setText(R.id.tv_transfer_time, StringUtils.nullToEmpty(item.getTransferTime()));
    }
}
