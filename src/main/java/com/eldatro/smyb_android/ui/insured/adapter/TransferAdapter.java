/*
 * Shows transfer records in item_transfer rows. Each row holds the payment year, or "--" when the
 * year is empty, the amount between a currency sign and a unit, a transferred or not-transferred
 * status, and the transfer time formatted as date and time.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.DateUtils;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.TransferModel;

public class TransferAdapter extends BaseQuickAdapter<TransferModel.DataBean.TransferListBean, BaseViewHolder> {
    public TransferAdapter() {
        super(R.layout.item_transfer);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TransferModel.DataBean.TransferListBean item) {
        //缴费年份
        helper.setText(R.id.tv_ym, StringUtils.defaultIfEmpty(item.getPaymentYear(), "--"));
        //划拨金额
        helper.setText(R.id.tv_transfer_amount, "¥" + item.getTransferAmount() + "元");
        //划拨状态
        helper.setText(R.id.tv_status,
                "0".equals(item.getTransferStatus()) ? "未划拨" : "已划拨");
        //划拨时间
        helper.setText(R.id.tv_transfer_time, DateUtils.formatTimestamp(item.getTransferTime(), "yyyy-MM-dd HH:mm:ss"));
    }
}
