/*
 * Shows a paged list of notices of one type, fetched ten per page, and keeps the unread counts on
 * the host activity's tabs in step. loadData asks the server for page pageIndex and either
 * replaces or appends rows. Each response also carries the tab counts, which applyNoticeNums
 * stores and passes to InsuredNewsActivity. Tapping a row opens it in a native detail screen or a
 * web view. If the row is unread, a read request is sent; on success the row's red dot is hidden
 * and decrementTzNum lowers the stored count by one. The host must be an InsuredNewsActivity,
 * because the count methods cast getActivity() to it.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseModel;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewFragment;
import com.eldatro.smyb_android.ui.insured.activity.InsuredNewsActivity;
import com.eldatro.smyb_android.ui.insured.activity.NewsDetailActivity;
import com.eldatro.smyb_android.ui.insured.adapter.NewsAdapter;
import com.eldatro.smyb_android.ui.insured.model.NewsHtmlModel;
import com.eldatro.smyb_android.ui.insured.model.NewsModel;

import java.math.BigDecimal;
import java.util.List;

import network.ApiCallback;

public class NewsFragment extends BaseRecyclerViewFragment {

    /**
     * noticeType comes from the arguments Bundle and filters both the request and the adapter.
     * tzNum is the message-tab count as a decimal string; it is replaced on every load and lowered
     * locally on each successful read.
     */
    public String noticeType, tzNum;

    /**
     * Use this factory instead of the constructor: initView reads noticeType back from the
     * arguments, and getArguments() is null for an instance created without them.
     */
    public static NewsFragment newInstance(String noticeType) {
        NewsFragment newsFragment = new NewsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("noticeType", noticeType);
        newsFragment.setArguments(bundle);
        return newsFragment;
    }

    @Override
    public void createAdapter() {
        // The adapter receives noticeType, so noticeType must already be read from the arguments
        // when this runs.
        adapter = new NewsAdapter(noticeType);
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, final View view, int position) {
        super.onAdapterItemClick(adapter, view, position);
        // item and view are final because the read-request callback below still uses them after
        // this method returns.
        final NewsModel.DataBean.ListBean item = ((NewsAdapter) adapter).getItem(position);
        if (item != null) {
            // appReadType "1" builds a NewsHtmlModel from title, content and creation time for the
            // native detail screen. "2" hands title and content to MyWebViewActivity. Any other
            // value opens nothing but still reaches the read check below.
            if ("1".equals(item.getAppReadType())) {
                NewsHtmlModel newsHtmlModel = new NewsHtmlModel(item.getNoticeTitle(), item.getNoticeContent(), item.getCreateTime());
                NewsDetailActivity.newInstance(getContext(), newsHtmlModel);
            } else if ("2".equals(item.getAppReadType())) {
                MyWebViewActivity.newInstance(getContext(), item.getNoticeTitle(), item.getNoticeContent(), true, false);
            }
        }

        // Only rows with isRead "2" send a read request. After success the row is set to "1", so
        // later taps on the same row send nothing.
        if ("2".equals(item.getIsRead())) {
            showLoading();
            BaseModel.sendNoticeReadRequest(requestTag, item.getNoticeId(), new ApiCallback<BaseModel>() {
                @Override
                public void onFailure(BaseModel model, String error) {
                    hideLoading();
                    showToast(error);
                }

                @Override
                public void onSuccess(BaseModel model) {
                    hideLoading();
                    item.setIsRead("1");
                    // view is the tapped row, so only that row's red dot is hidden and the list is
                    // not rebound.
                    view.findViewById(R.id.view_red).setVisibility(View.GONE);
                    decrementTzNum();
                }
            });
        }
    }

    /**
     * Starts with the empty view off, so a blank list shows no empty layout while the first page
     * loads. loadData turns it back on when page 1 returns no rows.
     */
    @Override
    public void setUseEmpty() {
        // 默认为空白布局
        adapter.isUseEmpty(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Requests page pageIndex with a page size of "10"; onSuccess uses pageIndex to decide
        // between replacing and appending.
        NewsModel.sendInsuredNewsRequest(requestTag, String.valueOf(pageIndex), "10", noticeType, new ApiCallback<NewsModel>() {
            @Override
            public void onFailure(NewsModel model, String error) {
                finishLoading();
                showToast(error);
            }

            @Override
            public void onSuccess(NewsModel model) {
                finishLoading();

                NewsModel.DataBean data = model.getData();
                if (data != null) {
                    // Counts are applied before the list checks, so the tabs update even when the
                    // list is null.
                    applyNoticeNums(data);

                    List<NewsModel.DataBean.ListBean> list = data.getList();
                    if (adapter != null && list != null) {
                        // Page 1 replaces all rows, as a refresh does. Later pages append and
                        // close the load-more footer.
                        if (pageIndex == 1) {
                            adapter.setNewData(list);
                            if (list.size() <= 0) {
                                adapter.isUseEmpty(true);
                            }
                        } else {
                            adapter.addData(list);
                            adapter.loadMoreComplete();
                        }
                        // An empty page means there is no more data. If fewer than 8 rows are
                        // loaded in total, loadMoreEnd(true) is used, which in BaseQuickAdapter
                        // hides the end footer. For example, 5 rows followed by an empty page
                        // calls loadMoreEnd(true), while 23 rows shows the plain end footer.
                        if (list.isEmpty()) {
                            // 服务器返回的数据量已经加载完毕, 可以跟用户说没有更多数据了。
                            if (adapter.getData().size() < 8) {
                                adapter.loadMoreEnd(true);
                            } else {
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                } else if (adapter != null) {
                    // A response without data ends paging the same way an empty page does, so the
                    // footer does not keep loading.
                    adapter.loadMoreComplete();
                    adapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * 保存通知数量, 并更新通知和公告标签上的数量
     */
    public void applyNoticeNums(NewsModel.DataBean dataBean) {
        // The message count is cached in tzNum so decrementTzNum can lower it later without
        // another request. The notice-tab count is only passed on.
        tzNum = dataBean.getNoticeTzNum();
        ((InsuredNewsActivity) getActivity()).setMessageTabTitle(dataBean.getNoticeTzNum());
        ((InsuredNewsActivity) getActivity()).setNoticeTabTitle(dataBean.getNoticeGgNum());
    }

    /**
     * 未读通知数量减1, 并更新通知标签上的数量
     */
    public void decrementTzNum() {
        // A missing or empty tzNum counts as "0". For example, "3" becomes "2" and "" becomes
        // "-1". toPlainString keeps the result free of exponent form, and a non-numeric count
        // throws NumberFormatException.
        tzNum = new BigDecimal(StringUtils.defaultIfEmpty(tzNum, "0")).subtract(new BigDecimal("1")).toPlainString();
        ((InsuredNewsActivity) getActivity()).setMessageTabTitle(tzNum);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initPresenter();
    }

    @Override
    public void initView() {
        // Read first, before super.initView() or onRefresh can use it for the adapter or the
        // request.
        noticeType = getArguments().getString("noticeType");
        super.initView();
        showLoading();
        // Shows the loading indicator and calls the refresh handler directly, so the first page is
        // requested during view setup instead of waiting for a user pull.
        onRefresh(refreshLayout);
    }

    @Override
    public void initData() {
        super.initData();
        setupRefreshListener();
        setupLoadMore();
    }

    @Override
    public void hideHeaderView(View headView) {
        super.hideHeaderView(headView);
        titleBar.setVisibility(View.GONE);
    }

}
