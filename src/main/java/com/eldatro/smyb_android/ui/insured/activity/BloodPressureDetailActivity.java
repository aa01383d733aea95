/*
 * Lists blood pressure records page by page, with pull-to-refresh and load-more, optionally
 * filtered by a start and end date picked from a range wheel. Every reload goes through onRefresh,
 * which resets pageIndex to 0 and calls loadData. The callback then replaces the list for page 0
 * and appends to it for any other page. startDate and endDate are shared state: the picker writes
 * them and each request sends them, so a new range only takes effect through the refresh that the
 * picker starts.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import network.ApiCallback;

import com.demo.websocket.R;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.BloodPressureDetailAdapter;
import com.eldatro.smyb_android.ui.insured.model.BloodPressureDetailModel;

import java.util.List;

import picker.TimeWheelPicker;

public class BloodPressureDetailActivity extends BaseRecyclerViewActivity {

    public ShapeLinearLayout queryLayout;
    public TextView startTimeView;
    public TextView valueView;
    public TextView endTimeView;
    public TextView titleView;
    public TimeWheelPicker dateRangePicker;
    /**
     * Both dates are sent with every request and passed back to the picker as its initial range,
     * so they always hold the range the picker last returned.
     */
    public String startDate = "";
    public String endDate = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, BloodPressureDetailActivity.class));
    }

    @Override
    public void setupRefreshStyle() {
        refreshLayout.setPrimaryColorsId(R.color.transparent, R.color.txt_color_666);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setHeaderMaxDragRate(5f);
    }

    public void showDatePicker() {
        KeyboardUtils.hideKeyboard(this);
        // The picker is built lazily on first use and kept until onDestroy, so later taps reuse
        // the same instance.
        if (dateRangePicker == null) {
            dateRangePicker = new TimeWheelPicker();
            dateRangePicker.setWheelOptions(true, false, true, false, true, false);
        }

        dateRangePicker.showRangePicker(
                BloodPressureDetailActivity.this,
                "开始时间 — — 结束时间",
                startDate,
                endDate,
                new TimeWheelPicker.OnRangeSelectedListener() {
                    @Override
                    public void onRangeSelected(String startTime, String endTime) {
                        Log.e("66666", "startDate=" + startTime + "    " + "endDate=" + endTime);
                        startDate = startTime;
                        endDate = endTime;
                        startTimeView.setVisibility(View.VISIBLE);
                        endTimeView.setVisibility(View.VISIBLE);
                        startTimeView.setText(StringUtils.nullToEmpty(startTime));
                        valueView.setText("-----");
                        endTimeView.setText(StringUtils.nullToEmpty(endTime));
                        showWaitDialog();
                        // Goes through onRefresh so that the filtered list starts again from page
                        // 0 instead of being appended to the old results.
                        onRefresh(refreshLayout);
                    }
                }
        );
    }

    @Override
    public void customClick(View v) {
        super.customClick(v);
        int viewID = v.getId();
        if (viewID == R.id.mQueryLayout) {
            showDatePicker();
        }
    }

    @Override
    public void initData() {
        super.initData();
        showWaitDialog();
        // The first load runs before any range has been picked, with the dates as initialised.
        onRefresh(refreshLayout);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        setupRefreshListener();
        setupLoadMore();
        // The activity itself is the listener, so the tap arrives in customClick, which opens the
        // picker.
        queryLayout.setOnClickListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        queryLayout = findViewById(R.id.mQueryLayout);
        startTimeView = findViewById(R.id.mStartTimeView);
        valueView = findViewById(R.id.mValueView);
        endTimeView = findViewById(R.id.mEndTimeView);
        titleView = findViewById(R.id.mTitleView);
        titleView.setText("血压值");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the picker and dropping the reference here means a later showDatePicker call
        // would build a fresh picker.
        if (dateRangePicker != null) {
            dateRangePicker.dismiss();
            dateRangePicker = null;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        pageIndex = 0;
        loadData();
    }

    @Override
    public void createAdapter() {
        adapter = new BloodPressureDetailAdapter();
    }

    @Override
    public void setEmptyLayout() {
        adapter.setEmptyView(R.layout.layout_empty_wrap_view_nobg, recyclerView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_blood_pressure_detail;
    }

    @Override
    public void loadData() {
        // Requests page pageIndex with a page size of "10" and the current date range.
        BloodPressureDetailModel.sendBloodPressureDetailRequest(TAG, String.valueOf(pageIndex), "10", startDate, endDate, new ApiCallback<BloodPressureDetailModel>() {
            @Override
            public void onFailure(BloodPressureDetailModel model, String errorMsg) {
                finishLoading();
                showShortToast(errorMsg);
                onLoadMoreFailed();
            }


            @Override
            public void onSuccess(BloodPressureDetailModel result) {

                finishLoading();
                List<BloodPressureDetailModel.DataBean> data = result.getData();
                // A null list leaves the adapter untouched once finishLoading has run.
                if (adapter == null || data == null) {
                    return;
                }
                // Page 0 replaces all rows, and the empty view is switched on only when that first
                // page has no rows.
                if (pageIndex == 0) {
                    if (data.size() <= 0) {
                        adapter.isUseEmpty(true);
                    }
                    adapter.setNewData(data);
                } else {
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                }

                // Load-more ends only on an empty page, not on a short one. Example: if the first
                // page returns 0 rows, the total is 0, which is below 8, so loadMoreEnd(true) is
                // called. If 12 rows are already shown and the next page is empty, the plain
                // loadMoreEnd() is used instead.
                if (data.isEmpty()) {
                    if (adapter.getData().size() < 8) {
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        });
    }
}
