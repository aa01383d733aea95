/*
 * Lists electronic medical record entries page by page. A date-range filter opens from the title
 * bar's right-side text, and tapping an entry shows its attachments in an image viewer. A picked
 * range is stored and the list reloads from page zero. loadData sends the page index, a page size
 * of 10 and the range to ElectMedicalRecordListModel_MHR, replacing the data on page zero and
 * appending it after that. setUseEmpty turns the empty view off, and only an empty first page
 * turns it back on.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.flyjingfish.openimagelib.OpenImage;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.ElectMedicalRecordListAdapter_MHR;
import com.eldatro.smyb_android.ui.insured.model.ElectMedicalRecordListModel_MHR;

import com.flyjingfish.openimagelib.enums.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network.ApiCallback;

import picker.TimeWheelPicker;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 电子病历档案列表
 */
public class ElectMedicalRecordListActivity_MHR extends BaseRecyclerViewActivity {

    public TimeWheelPicker datePicker;

    public String startDate = "";//查询开始时间
    public String endDate = "";//查询结束时间

    @Override
    public int getLayoutId() {
        return R.layout.activity_elect_medical_record_list_mhr;
    }


    public static void start(Context context) {
        context.startActivity(new Intent(context, ElectMedicalRecordListActivity_MHR.class));
    }

    @Override
    public void initData() {
        super.initData();
        // This sets the label for the right title view; a tap on it arrives in
        // rightTitleViewClick.
        setRightTitleView("时间筛选");
        showWaitDialog();
        onRefresh(refreshLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (datePicker != null) {
            datePicker.dismiss();
            datePicker = null;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Resetting to page zero makes onSuccess replace the list instead of appending to it.
        pageIndex = 0;
        loadData();
    }

    @Override
    public void rightTitleViewClick() {
        KeyboardUtils.hideKeyboard(this);
        // The picker is created and configured once on first use, then reused for later taps.
        if (datePicker == null) {
            datePicker = new TimeWheelPicker();
            datePicker.setWheelOptions(true, false, true, false, true, false);
        }
        // The current range is passed in as the initial selection so the picker reopens on it.
        datePicker.showRangePicker(this, "开始时间 — — 结束时间", startDate, endDate, new TimeWheelPicker.OnRangeSelectedListener() {
            @Override
            public void onRangeSelected(String startDate, String endDate) {
                Log.e("66666", "startDate=" + startDate + "    endDate=" + endDate);
                // The outer class name is required because the listener parameters shadow these
                // fields.
                ElectMedicalRecordListActivity_MHR.this.startDate = startDate;
                ElectMedicalRecordListActivity_MHR.this.endDate = endDate;
                showWaitDialog();
                onRefresh(refreshLayout);
            }
        });
    }

    @Override
    public void loadData() {
        // The page index is sent as a string with a fixed page size of "10"; empty date bounds are
        // passed as they are.
        ElectMedicalRecordListModel_MHR.sendElectMedicalRecordListRequest(TAG,
                String.valueOf(pageIndex),
                "10",
                startDate,
                endDate,
                new ApiCallback<ElectMedicalRecordListModel_MHR>() {
                    @Override
                    public void onFailure(ElectMedicalRecordListModel_MHR response, String msg) {
                        // On failure, load-more is marked as failed, loading indicators are
                        // cleared, and the server message is shown.
                        onLoadMoreFailed();
                        finishLoading();
                        showShortToast(msg);
                    }

                    @Override
                    public void onSuccess(ElectMedicalRecordListModel_MHR response) {
                        finishLoading();
                        List<ElectMedicalRecordListModel_MHR.DataBean> data = response.getData();
                        if (adapter != null && data != null) {
                            if (pageIndex == 0) {
                                // Here the data is set first and the empty view is enabled
                                // afterwards, but only when the first page is empty.
                                adapter.setNewData(data);
                                if (data.size() <= 0) {
                                    adapter.isUseEmpty(true);
                                }
                            } else {
                                adapter.addData(data);
                                adapter.loadMoreComplete();
                            }
                            // An empty page ends paging. If fewer than 8 items are loaded in
                            // total, loadMoreEnd(true) hides the end footer; otherwise
                            // loadMoreEnd() shows it.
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

    @Override
    public void createAdapter() {
        adapter = new ElectMedicalRecordListAdapter_MHR();
    }

    @Override
    public void setUseEmpty() {
        // Starting with the empty view off keeps the placeholder hidden until a first response
        // arrives.
        adapter.isUseEmpty(false);
    }

    @Override
    public void onAdapterItemClick(final BaseQuickAdapter adapter, View view, int position) {
        // The adapter is cast to reach its typed getItem for the tapped row.
        ElectMedicalRecordListModel_MHR.DataBean dataBean = ((ElectMedicalRecordListAdapter_MHR) adapter).getItem(position);
        // The attachment field holds comma-separated URLs. nullToEmpty keeps split from being
        // called on null; for example "a.jpg,b.jpg" gives two entries.
        String accessoryUrl = StringUtils.nullToEmpty(dataBean.getElectronicMedicalRecordAccessoryUrl());
        String[] array = accessoryUrl.split(",");
        if (array != null) {
            ImageView imageView = view.findViewById(R.id.iv);
            // The viewer animates from the row's iv image and always opens on the first URL,
            // whatever row was tapped.
            OpenImage.with(this)
                    .setClickImageView(imageView)
                    .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                    .setImageUrlList(new ArrayList<>(Arrays.asList(array)), MediaType.IMAGE)
                    .setClickPosition(0)
                    .show();
        }
    }
}
