/*
 * Shows a paged list of blood sugar detail records that can be narrowed to a start and end date.
 * Tapping the date filter row opens a range picker that is created once and reused. A picked range
 * is stored in startDate and endDate, shown in the three text views, and reloads the list from
 * page zero. loadData sends the page index, a page size of 10 and the stored range to
 * BloodSugarDetailModel. Page zero replaces the adapter data, later pages are appended, and an
 * empty page ends load-more. dateFilterLayout is only assigned in initView, so initView has to run
 * before initEvent registers its click listener.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.huawei.hms.scankit.R;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.BloodSugarDetailAdapter;
import com.eldatro.smyb_android.ui.insured.model.BloodSugarDetailModel;

import java.util.List;

import network.ApiCallback;

import picker.TimeWheelPicker;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 血糖仪详情
 */
public class BloodSugarDetailActivity extends BaseRecyclerViewActivity {

    public ShapeLinearLayout dateFilterLayout;//时间筛选
    public TextView startDateView, averageView, endDateView;
    public TimeWheelPicker datePicker;

    /**
     * Both bounds stay empty until a range is picked, and are sent to the request as they are.
     */
    public String startDate = "";//查询开始时间
    public String endDate = "";//查询结束时间

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_sugar_detail;
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, BloodSugarDetailActivity.class));
    }


    @Override
    public void customClick(View v) {
        super.customClick(v);
        int viewId = v.getId();
        // Only the date filter row is handled here; every other id is left to the superclass.
        if (viewId == R.id.dateFilterLayout) {
            //选择时间筛选
            showDatePicker();
        }
    }


    /**
     * 选择时间
     */
    public void showDatePicker() {
        KeyboardUtils.hideKeyboard(this);
        // The picker is built and configured once on first use, then reused on every later tap.
        if (datePicker == null) {
            datePicker = new TimeWheelPicker();
            datePicker.setWheelOptions(true, false, true, false, true, false);
        }
        // The stored range is passed in as the starting selection, so reopening the picker shows
        // the last chosen range.
        datePicker.showRangePicker(this, "开始时间 — — 结束时间", startDate, endDate, new TimeWheelPicker.OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(String startDate, String endDate) {
                Log.e("66666", "startDate=" + startDate + "    endDate=" + endDate);
                // The outer class name is needed because the callback parameters shadow the fields
                // of the same name.
                BloodSugarDetailActivity.this.startDate = startDate;
                BloodSugarDetailActivity.this.endDate = endDate;
                // The date views are only shown once a range exists.
                startDateView.setVisibility(View.VISIBLE);
                endDateView.setVisibility(View.VISIBLE);
                startDateView.setText(StringUtils.nullToEmpty(startDate));
                averageView.setText("-----");
                endDateView.setText(StringUtils.nullToEmpty(endDate));
                showWaitDialog();
                // The reload goes through onRefresh so pageIndex is reset to zero, and results for
                // the new range replace the old list instead of being appended to it.
                onRefresh(refreshLayout);
            }
        });
    }


    @Override
    public void initData() {
        super.initData();
        showWaitDialog();
        onRefresh(refreshLayout);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        setupRefreshListener();
        setupLoadMore();
        dateFilterLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        dateFilterLayout = findViewById(R.id.dateFilterLayout);//时间筛选
        startDateView = findViewById(R.id.startDateView);
        averageView = findViewById(R.id.averageView);
        endDateView = findViewById(R.id.endDateView);
    }

    @Override
    public void setupRefreshStyle() {
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.txt_color_666);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setHeaderMaxDragRate(5.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The picker is dismissed and dropped so it does not outlive the activity's window.
        if (datePicker != null) {
            datePicker.dismiss();
            datePicker = null;
        }
    }

    @Override
    public void createAdapter() {
        adapter = new BloodSugarDetailAdapter();
    }

    @Override
    public void setEmptyLayout() {
        adapter.setEmptyView(R.layout.layout_empty_wrap_view_nobg, recyclerView);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // pageIndex 0 marks the first page, and onSuccess uses it to choose between replacing and
        // appending.
        pageIndex = 0;
        loadData();
    }

    @Override
    public void loadData() {
        // The page index is sent as a string, with a fixed page size of "10" and the current date
        // bounds.
        BloodSugarDetailModel.sendBloodSugarDetailRequest(TAG,
                String.valueOf(pageIndex),
                "10",
                startDate,
                endDate,
                new ApiCallback<BloodSugarDetailModel>() {
                    @Override
                    public void onFailure(BloodSugarDetailModel response, String msg) {
                        // Loading indicators are cleared first on both paths, and on failure the
                        // message is shown and load-more is marked as failed.
                        finishLoading();
                        showShortToast(msg);
                        onLoadMoreFailed();
                    }

                    @Override
                    public void onSuccess(BloodSugarDetailModel response) {
                        finishLoading();
                        List<BloodSugarDetailModel.DataBean> data = response.getData();
                        // If the adapter or the data is null, neither the list nor the load-more
                        // state changes.
                        if (adapter != null && data != null) {
                            if (pageIndex == 0) {
                                // The empty view is switched on before setNewData, so an empty
                                // first page shows the placeholder.
                                if (data.size() <= 0) {
                                    adapter.isUseEmpty(true);
                                }
                                adapter.setNewData(data);
                            } else {
                                adapter.addData(data);
                                adapter.loadMoreComplete();
                            }

                            // Any empty page, first or later, ends load-more. With 5 items loaded,
                            // loadMoreEnd(true) is called and hides the end footer; with 12 items,
                            // loadMoreEnd() keeps it shown.
                            if (data.isEmpty()) {
                                if (adapter.getData().size() < 8) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        }
                    }
                });
    }
}
