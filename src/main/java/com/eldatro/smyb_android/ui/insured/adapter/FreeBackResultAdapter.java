/*
 * Lists feedback entries with their replies. Each row shows question type, a formatted creation
 * time, the description and either the reply or a waiting message.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.DateUtils;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.FreeBackResultModel;

public class FreeBackResultAdapter extends BaseQuickAdapter<FreeBackResultModel.DataBean.ReplyListBean, BaseViewHolder> {

    public FreeBackResultAdapter() {
        super(R.layout.item_free_back_result, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FreeBackResultModel.DataBean.ReplyListBean item) {
        // Only "1" reads as 功能异常; every other value, null included, reads as 其他问题.
        helper.setText(R.id.tv_type, "问题类型：" + ("1".equals(item.getQuestionType()) ? "功能异常" : "其他问题"));
        // The creation time is passed as a timestamp and formatted to the pattern year-month-day
        // hour:minute:second.
        helper.setText(R.id.tv_date, DateUtils.formatTimestamp(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        helper.setText(R.id.tv_content1, "反馈问题：" + StringUtils.defaultIfEmpty(item.getQuestionOpinionDescription(), "--"));
        // The reply is shown only when status is "2". Any other status shows 等待回复..., even if a
        // reply value exists.
        helper.setText(R.id.tv_content2, "2".equals(item.getStatus()) ? StringUtils.nullToEmpty(item.getReply()) : "等待回复...");
    }
}
