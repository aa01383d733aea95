/*
 * Reuses NewsFragment's list, paging and click handling for another notice type, but tracks the
 * notice-tab count (ggNum) instead of the message-tab count. applyNoticeNums updates only the
 * notice tab. decrementTzNum runs after a successful read request and here lowers ggNum, so a read
 * in this fragment changes only the notice tab.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.os.Bundle;

import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.activity.InsuredNewsActivity;
import com.eldatro.smyb_android.ui.insured.model.NewsModel;

import java.math.BigDecimal;

public class NotifyFragment extends NewsFragment {

    public String ggNum;

    public static NotifyFragment newNotifyInstance(String noticeType) {
        NotifyFragment notifyFragment = new NotifyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("noticeType", noticeType);
        notifyFragment.setArguments(bundle);
        return notifyFragment;
    }

    @Override
    public void applyNoticeNums(NewsModel.DataBean dataBean) {
        ggNum = dataBean.getNoticeGgNum();
        ((InsuredNewsActivity) getActivity()).setNoticeTabTitle(dataBean.getNoticeGgNum());
    }

    /**
     * Same rule as the parent: an empty or missing ggNum counts as "0". For example, "5" becomes
     * "4" and the notice tab shows the new value.
     */
    @Override
    public void decrementTzNum() {
        ggNum = new BigDecimal(StringUtils.defaultIfEmpty(ggNum, "0")).subtract(new BigDecimal("1")).toPlainString();
        ((InsuredNewsActivity) getActivity()).setNoticeTabTitle(ggNum);
    }

}
