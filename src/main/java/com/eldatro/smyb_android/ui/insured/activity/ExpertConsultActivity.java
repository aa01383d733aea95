/*
 * Shows a paged list of expert consultation articles below a fixed header, with a contact button
 * that opens WeChat customer service. initData adds the header first and then loads data; each
 * response's consultation list replaces the adapter data when pageIndex is 1 and is appended
 * otherwise, with a page size of 20. Tapping an item uses its appReadType to choose between an
 * in-app article page built from the item's text and a web view that opens its content as a link.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.compiler.utils.DateUtils;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.ExpertConsultAdapter;
import com.eldatro.smyb_android.ui.insured.model.ExpertConsultModel;
import com.eldatro.smyb_android.ui.insured.model.NewsHtmlModel;

import java.util.List;

import network.ApiCallback;

import app.core.WeChatLauncher;

/**
 * 专家咨询
 */
public class ExpertConsultActivity extends BaseRecyclerViewActivity {


    public ShapeLinearLayout contactLayout;//联系客服

    @Override
    public int getLayoutId() {
        return R.layout.activity_expert_consult;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ExpertConsultActivity.class));
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        int viewId = v.getId();
        // A tap here hands a fixed customer service URL to WeChatLauncher.
        if (viewId == R.id.contactLayout) {
            //微信客服
            WeChatLauncher.openCustomerService(this, "https://work.weixin.qq.com/ca/YOUR_CUSTOMER_SERVICE_ID");
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The header is added before the first request, so it is already in place when data
        // arrives.
        addHeader();
        showWaitDialog();
        onRefresh(refreshLayout);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        setupRefreshListener();
        setupLoadMore();

        // contactLayout is only assigned in initView, so this registration depends on initView
        // having run first.
        contactLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        contactLayout = findViewById(R.id.contactLayout);//联系客服
    }


    @Override
    public void createAdapter() {
        adapter = new ExpertConsultAdapter();
        // With setHeaderAndEmpty(true), the header stays visible while the empty view is shown.
        adapter.setHeaderAndEmpty(true);
    }

    @Override
    public void setUseEmpty() {
        // The empty view starts off and is only enabled when the first page comes back empty.
        adapter.isUseEmpty(false);
    }

    public final void addHeader() {
        // The header is inflated against recyclerView for layout params but not attached to it,
        // since addHeaderView attaches it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_expert_consult_head, recyclerView, false);
        adapter.addHeaderView(headerView);
    }

    @Override
    public void loadData() {
        // The superclass loadData runs before the consultation request, which sends the page index
        // and a page size of "20".
        super.loadData();
        ExpertConsultModel.sendExpertConsultRequest(TAG,
                String.valueOf(pageIndex),
                "20",
                new ApiCallback<ExpertConsultModel>() {
                    @Override
                    public void onFailure(ExpertConsultModel response, String msg) {
                        // On failure, loading indicators are cleared, load-more is marked as
                        // failed, and the message is shown.
                        finishLoading();
                        onLoadMoreFailed();
                        showShortToast(msg);
                    }

                    @Override
                    public void onSuccess(ExpertConsultModel response) {
                        finishLoading();
                        ExpertConsultModel.DataBean data = response.getData();
                        if (data != null) {
                            List<ExpertConsultModel.DataBean.ConsultationListBean> listBeanList = data.getConsultationList();
                            if (adapter != null && listBeanList != null) {
                                // In this list, pageIndex 1 is treated as the first page; any
                                // other value appends.
                                if (pageIndex == 1) {
                                    adapter.setNewData(listBeanList);
                                    if (listBeanList.size() <= 0) {
                                        adapter.isUseEmpty(true);
                                    }
                                } else {
                                    adapter.addData(listBeanList);
                                    adapter.loadMoreComplete();
                                }
                                // An empty page ends paging. Under 8 total items calls
                                // loadMoreEnd(true), which hides the end footer; 8 or more calls
                                // loadMoreEnd().
                                if (listBeanList.isEmpty()) {
                                    if (adapter.getData().size() < 8) {
                                        adapter.loadMoreEnd(true);
                                    } else {
                                        adapter.loadMoreEnd();
                                    }
                                }
                            }
                        } else {
                            // A response with no data body also stops paging: the current load is
                            // completed and load-more is ended.
                            if (null!=adapter) {
                                adapter.loadMoreComplete();
                                adapter.loadMoreEnd();
                            }
                        }
                    }
                });
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View v, int position) {
        super.onAdapterItemClick(adapter, v, position);
        ExpertConsultModel.DataBean.ConsultationListBean listBean = ((ExpertConsultAdapter) adapter).getItem(position);
        if (listBean != null) {
            // Calling equals on the literal copes with a null type; values other than "1" and "2"
            // do nothing on tap.
            if ("1".equals(listBean.getAppReadType())) {
                //1内容 2链接
                NewsHtmlModel newsHtmlModel = new NewsHtmlModel(listBean.getConsultationName(), listBean.getConsultationContent(), DateUtils.formatTimestamp(listBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
                NewsDetailActivity.newInstance(this, newsHtmlModel);
            } else if ("2".equals(listBean.getAppReadType())) {
                // For type "2", consultationContent is passed to the web view as the address to
                // load, with the name as the title.
                MyWebViewActivity.newInstance(this, listBean.getConsultationName(), listBean.getConsultationContent(), true, false);
            }
        }
    }
}
