/*
 * Shows a paged list of physical examination reports and opens a report's images in a viewer when
 * it is tapped. Paging state, the date range and the adapter field come from
 * ElectMedicalRecordListActivity_MHR. loadData requests page pageIndex with ten items per page
 * between startDate and endDate; page 0 replaces the list and later pages append. createAdapter
 * supplies the report adapter that the item click casts back to.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.flyjingfish.openimagelib.OpenImage;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.adapter.PhysExamReportListAdapter_MHR;
import com.eldatro.smyb_android.ui.insured.model.PhysExamReportListModel_MHR;

import com.flyjingfish.openimagelib.enums.MediaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import network.ApiCallback;

/**
 * @desc 体检报告列表页面
 */
public class PhysExamReportListActivity_MHR extends ElectMedicalRecordListActivity_MHR {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PhysExamReportListActivity_MHR.class));
    }

    @Override
    public void loadData() {
        // The page index and page size are sent as strings; the size is fixed at "10".
        PhysExamReportListModel_MHR.sendPhysicalExaminationReportListRequest(TAG, String.valueOf(pageIndex), "10", startDate, endDate, new ApiCallback<PhysExamReportListModel_MHR>() {
            @Override
            public void onFailure(PhysExamReportListModel_MHR model, String message) {
                // A failed page marks load-more as failed so the user can retry it, and the
                // loading state is ended before the toast.
                onLoadMoreFailed();
                finishLoading();
                showShortToast(message);
            }

            @Override
            public void onSuccess(PhysExamReportListModel_MHR model) {
                finishLoading();
                List<PhysExamReportListModel_MHR.DataBean> data = model.getData();
                // finishLoading has already run, so the loading state ends even when the response
                // is dropped here.
                if (adapter == null || data == null) return;

                // Page 0 is a fresh load and replaces everything; an empty first page turns on the
                // adapter's empty view.
                if (pageIndex == 0) {
                    adapter.setNewData(data);
                    if (data.size() <= 0) {
                        adapter.isUseEmpty(true);
                    }
                } else {
                    adapter.addData(data);
                    adapter.loadMoreComplete();
                }

                // Only an empty page ends paging, so a full or partial page always allows one more
                // request. Example: page 0 returns 5 items and page 1 returns none, so 5 < 8 and
                // loadMoreEnd(true) hides the end footer; with 12 items loaded the end footer
                // stays visible.
                if (data.isEmpty()) {//数据请求完成
                    if (adapter.getData().size() < 8) {//没有更多的页面数据显示加载完成
                        adapter.loadMoreEnd(true);
                    } else {
                        adapter.loadMoreEnd();
                    }
                }
            }
        });
    }

    @Override
    public void createAdapter() {
        adapter = new PhysExamReportListAdapter_MHR();
    }

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        PhysExamReportListModel_MHR.DataBean bean = ((PhysExamReportListAdapter_MHR) adapter).getItem(position);
        String accessoryUrl = bean.getPhysicalExaminationReportAccessoryUrl();
        // The accessory URL holds comma-separated image URLs. For "a.jpg,b.jpg" the viewer gets
        // two images and opens on the first. A null URL becomes an empty string, which splits into
        // one empty element.
        String[] imgUrlArray = StringUtils.nullToEmpty(accessoryUrl).split(",");
        if (imgUrlArray != null) {
            ImageView imageView = view.findViewById(R.id.iv);
            // The tapped row's image view is the viewer's source view, cropped to centre, and the
            // viewer always opens at index 0.
            OpenImage.with(this).setClickImageView(imageView)
                    .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                    .setImageUrlList(new ArrayList<>(Arrays.asList(imgUrlArray)), MediaType.IMAGE)
                    .setClickPosition(0)
                    .show();
        }
    }
}
