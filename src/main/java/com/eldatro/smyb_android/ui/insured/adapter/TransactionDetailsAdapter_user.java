package com.eldatro.smyb_android.ui.insured.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.TransactionDetailsModel_user;

//用户每笔模式的交易详情
public class TransactionDetailsAdapter_user extends BaseMultiItemQuickAdapter<TransactionDetailsModel_user.DataBean.SetlInfoBean, BaseViewHolder> {
    /**
     * The adapter starts with no data. Each bean must report item type TITLE_TAG (monthly layout) or
     * CONTENT_TAG (per-transaction layout), the only types registered here.
     */
    public TransactionDetailsAdapter_user() {
        super(null);
        //月结算
        addItemType(TransactionDetailsModel_user.TITLE_TAG, R.layout.item_transaction_details_one);
        //每笔结算
        addItemType(TransactionDetailsModel_user.CONTENT_TAG, R.layout.item_transaction_details_two);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, TransactionDetailsModel_user.DataBean.SetlInfoBean item) {

        // Any other view type binds nothing and leaves the row's views as they were.
        switch (helper.getItemViewType()) {
            //月结算
            case TransactionDetailsModel_user.TITLE_TAG:
                bindMonthItem(helper, item);
                break;
            //每笔结算
            case TransactionDetailsModel_user.CONTENT_TAG:
                bindEachItem(helper, item);
                break;

            default:
                break;
        }
    }

    //每笔结算
    public final void bindEachItem(BaseViewHolder helper, TransactionDetailsModel_user.DataBean.SetlInfoBean item) {
        //就诊医院
        helper.setText(R.id.tv_hospital, StringUtils.nullToEmpty(item.getHpname()));
        //消耗金额
        helper.setText(R.id.tv_amount, "¥" + item.getSmAccountPay());
        //结算日期
        helper.setText(R.id.tv_date, StringUtils.nullToEmpty(item.getSmSetlTime()));
        //账户余额
        helper.setText(R.id.tv_surplus, "余额：¥" + item.getSmBalance());
        // 结算类型
        String settleType = StringUtils.nullToEmpty(item.getSettleType());
        // Settle types "1", "2" and "3" each set their own label. Any other value, including a
        // missing one turned into "", clears the label, so a reused row shows no earlier type.
        // The same date id, tv_date, is also used for the month in bindMonthItem, so both layouts
        // must define it.
        switch (settleType) {
            case "1":
                helper.setText(R.id.tv_settle_type, "消费");
                break;
            case "2":
                helper.setText(R.id.tv_settle_type, "划拨");
                break;
            case "3":
                helper.setText(R.id.tv_settle_type, "余额调整");
                break;
            default:
                helper.setText(R.id.tv_settle_type, "");
                break;
        }
    }

    //月结算
    public final void bindMonthItem(BaseViewHolder helper, TransactionDetailsModel_user.DataBean.SetlInfoBean item) {
        //结算月份
        helper.setText(R.id.tv_date, StringUtils.nullToEmpty(item.getBelongMon()));
    }
}
