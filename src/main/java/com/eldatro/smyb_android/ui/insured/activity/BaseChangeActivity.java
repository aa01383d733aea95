/*
 * Shows a person's payment records in a paged list, optionally narrowed to a date range the user
 * picks. initData reads the name and ID number from the launching intent, then calls onRefresh,
 * and that refresh leads to loadData, which sends both values encoded along with the current
 * request range. The callback replaces the list on page 1, appends later pages, and ends load-more
 * when a page comes back empty. The right title button opens a delayed range picker; picking a
 * range stores it and refreshes again.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.util.Log;

import com.frame.compiler.utils.EncodeUtils;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.BaseChangeAdapter;
import com.eldatro.smyb_android.ui.insured.model.BaseChangeModel;
import com.eldatro.smyb_android.widget.pop.ShopDetailMorePop;

import java.util.List;

import picker.TimeWheelPicker;

import network.ApiCallback;

public class BaseChangeActivity extends BaseRecyclerViewActivity {

    /**
     * The request range is sent with every load and stays empty until the picker is used with a
     * type other than "1".
     */
    public String requestStartDate = "";
    public String requestEndDate = "";
    /**
     * These are set only when the picker is opened with type "1".
     */
    public String startDate = "";
    public String endDate = "";
    public String name;
    public String idNumber;

    public TimeWheelPicker datePicker;
    public ShopDetailMorePop morePop;


    @Override
    public void loadData() {
        super.loadData();
        // Both callbacks call finishLoading first, so the loading state ends whether the request
        // fails or succeeds.
        BaseChangeModel.sendBaseChangeRequest(TAG, EncodeUtils.encode(name), EncodeUtils.encode(idNumber), requestStartDate, requestEndDate, new ApiCallback<BaseChangeModel>() {
            @Override
            public void onFailure(BaseChangeModel model, String msg) {
                finishLoading();
                showShortToast(msg);
            }

            @Override
            public void onSuccess(BaseChangeModel model) {
                finishLoading();
                if (model.getData() != null) {
                    List<BaseChangeModel.DataBean.PaymentParaBean> dataList = model.getData().getPaymentPara();
                    if (adapter != null) {
                        if (dataList != null) {
                            // Page 1 replaces the list. An empty first page turns the empty view
                            // back on, since setUseEmpty turns it off.
                            if (pageIndex == 1) {
                                //下拉刷新
                                adapter.setNewData(dataList);
                                if (dataList.size() <= 0) {
                                    adapter.isUseEmpty(true);
                                }
                            } else {
                                adapter.addData(dataList);
                                adapter.loadMoreComplete();
                            }
                            // An empty page means there is nothing more to load. With fewer than 6
                            // items loaded in total, for example 4, loadMoreEnd(true) is called;
                            // with 10 items, plain loadMoreEnd() is called.
                            if (dataList.isEmpty()) {
                                if (adapter.getData().size() < 6) {
                                    adapter.loadMoreEnd(true);
                                } else {
                                    adapter.loadMoreEnd();
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        // These must be set before the load that onRefresh triggers, because loadData encodes
        // them.
        name = getIntent().getStringExtra("name");
        idNumber = getIntent().getStringExtra("idNumber");
        super.initData();
        setRightTitleView("划拨时间筛选");
        setRightIcon(getResources().getDrawable(R.drawable.ic_filter));

        // The wait dialog covers the first request, which starts with the onRefresh call below.
        showWaitDialog();
        onRefresh(refreshLayout);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        setupRefreshListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup's listener is cleared before the popup is destroyed, so no callback reaches
        // the finished activity.
        if (morePop != null) {
            morePop.clearListener();
            morePop.onDestroy();
        }
        if (datePicker != null) {
            datePicker.dismiss();
            datePicker = null;
        }
    }

    @Override
    public void createAdapter() {
        adapter = new BaseChangeAdapter();
    }

    @Override
    public void setUseEmpty() {
        adapter.isUseEmpty(false);
    }


    /*
     * 显示日期选择框
     * */
    public final void showDatePicker(final String type) {
        // The picker is posted on the title bar's handler and appears 500 ms later.
        mTitleBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left during the delay; no picker is shown then.
                if (isFinishing() || isDestroyed()) return;
                if (datePicker == null) {
                    datePicker = new TimeWheelPicker();
                    datePicker.setWheelOptions(true, false, true, false, true, false);
                }
                datePicker.showRangePicker(BaseChangeActivity.this, "开始时间 — — 结束时间", "", "", new TimeWheelPicker.OnRangeSelectedListener() {
                    @Override
                    public void onRangeSelected(String startDate, String endDate) {
                        Log.e("66666", "startDate=" + startDate + "    endDate=" + endDate);

                        // Type "1" stores the range only in startDate/endDate. Any other type,
                        // including "2" from the title button, sets the request range that
                        // loadData sends. Either way the list refreshes right after.
                        if ("1".equals(type)) {
                            BaseChangeActivity.this.startDate = startDate;
                            BaseChangeActivity.this.endDate = endDate;
                        } else {
                            requestStartDate = startDate;
                            requestEndDate = endDate;
                        }

                        showWaitDialog();
                        onRefresh(refreshLayout);
                    }
                });
            }
        }, 500);
    }

    @Override
    public void rightTitleViewClick() {
        // Passing "2" makes the picked range filter the request.
        showDatePicker("2");
    }


}
