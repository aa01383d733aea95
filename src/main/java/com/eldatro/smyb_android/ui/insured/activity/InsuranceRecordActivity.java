/*
 * Shows a paged list of insurance records for the stored real ID number, under a header of the
 * user's details and filtered by an optional date range. initData adds the header and triggers the
 * first load through onRefresh. Each load sends pageIndex with a page size of 10, plus the current
 * startDate and endDate. Picking a range in the title-bar picker replaces both dates and reloads
 * through the refresh path.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.frame.compiler.utils.MaskUtils;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.InsuranceRecordAdapter;
import com.eldatro.smyb_android.ui.insured.model.InsuranceRecordModel;

import java.util.List;

import picker.TimeWheelPicker;

import network.ApiCallback;

import app.core.InsuredUserDb;

/**
 * 参保记录
 */
public class InsuranceRecordActivity extends BaseRecyclerViewActivity {
    /**
     * 打开参保记录页面
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InsuranceRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void loadData() {
        super.loadData();
        // A missing stored ID is sent as an empty string; empty dates mean no range has been
        // picked yet.
        InsuranceRecordModel.sendInsuranceRecordRequest(TAG, StringUtils.nullToEmpty(InsuredUserDb.getRealIdNumber()), String.valueOf(pageIndex), "10", startDate, endDate, new ApiCallback<InsuranceRecordModel>() {
            @Override
            public void onFailure(InsuranceRecordModel r, String errMsg) {
                finishLoading();
                showShortToast(errMsg);
            }

            @Override
            public void onSuccess(InsuranceRecordModel r) {
                // The loading state is cleared before the body is checked, so a null body or list
                // ends the load without changing the list.
                finishLoading();
                InsuranceRecordModel.DataBean data = r.getData();
                if (data != null) {
                    List<InsuranceRecordModel.DataBean.InsuranceListBean> list = data.getInsuranceList();
                    if (adapter == null || list == null) {
                        return;
                    }
                    // Page 1 replaces the data, so neither a refresh nor a new date range keeps
                    // old rows; later pages append.
                    if (pageIndex == 1) {
                        adapter.setNewData(list);
                        if (list.size() <= 0) {
                            adapter.isUseEmpty(true);
                        }
                    } else {
                        adapter.addData(list);
                        adapter.loadMoreComplete();
                    }
                    // The end is detected only when a page comes back empty: with 14 records, page
                    // 1 gives 10, page 2 gives 4, and page 3 gives 0 and ends loading. Fewer than
                    // six rows in total pass true to loadMoreEnd, while more call it with no
                    // argument.
                    if (list.isEmpty()) {
                        if (adapter.getData().size() < 6) {
                            adapter.loadMoreEnd(true);
                        } else {
                            adapter.loadMoreEnd();
                        }

                    }
                }

            }
        });
    }

    @Override
    public void createAdapter() {
        // Lets the header show together with the empty view, so the user details stay visible when
        // no records match.
        adapter = new InsuranceRecordAdapter();
        adapter.setHeaderAndEmpty(true);
    }

    /**
     * 在列表头部添加个人信息
     */
    public final void addUserInfoHeader() {
        // Inflated against recyclerView without attaching, so the layout params come from the list
        // while the adapter adds the view itself.
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.layout_insurance_record_header, recyclerView, false);

        TextView nameView = headerView.findViewById(R.id.tvName);
        TextView idCardView = headerView.findViewById(R.id.tvIdCard);
        TextView phoneView = headerView.findViewById(R.id.tvPhone);
        TextView addressView = headerView.findViewById(R.id.tvAddress);

        nameView.setText(StringUtils.nullToEmpty(InsuredUserDb.getRealname()));
        // The ID number and phone are shown only in masked form; the name and address are shown as
        // stored, with null becoming empty.
        idCardView.setText(MaskUtils.maskIdCard(InsuredUserDb.getRealIdNumber()));
        phoneView.setText(MaskUtils.maskPhone(InsuredUserDb.getPhoneNumber()));
        addressView.setText(StringUtils.nullToEmpty(InsuredUserDb.getUserModel().getAddr()));

        adapter.addHeaderView(headerView);
    }

    @Override
    public void initData() {
        super.initData();
        setRightTitleView("时间筛选");
        addUserInfoHeader();
        showWaitDialog();
        onRefresh(refreshLayout);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        setupRefreshListener();
        setupLoadMore();
    }

    /**
     * Built on the first title-bar click and reused, so later opens start from the last chosen
     * range.
     */
    public TimeWheelPicker dateRangePicker;
    /**
     * Empty until a range is picked, and sent as-is with every request.
     */
    public String startDate = "";
    public String endDate = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a picker that is still showing so it is not left attached to the finished
        // screen.
        if (dateRangePicker != null) {
            dateRangePicker.dismiss();
            dateRangePicker = null;
        }
    }

    @Override
    public void setUseEmpty() {
        adapter.isUseEmpty(false);
    }

    @Override
    public void rightTitleViewClick() {
        // The picker opens 500 ms after the click.
        mTitleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left during the delay; no picker is shown then.
                if (isFinishing() || isDestroyed()) return;
                if (dateRangePicker == null) {
                    dateRangePicker = new TimeWheelPicker();
                    dateRangePicker.setWheelOptions(true, false, false, false, false, false);
                }
                // Opens with the current start and end dates preselected.
                dateRangePicker.showRangePicker(InsuranceRecordActivity.this, "开始时间 — — 结束时间", startDate, endDate, new TimeWheelPicker.OnRangeSelectedListener() {
                    @Override
                    public void onRangeSelected(String start, String end) {
                        Log.e("66666", "startDate=" + start + "    endDate=" + end);
                        // Both dates are replaced and the list reloads through the refresh path,
                        // so the new range applies from page 1.
                        startDate = start;
                        endDate = end;
                        showWaitDialog();
                        onRefresh(refreshLayout);
                    }
                });
            }
        }, 500);
    }
}
