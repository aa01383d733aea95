/*
 * Binds personal physical-exam report entries into item_healthy_pic rows. The creation time goes
 * to tv_time, and one image of the report is loaded with 16dp rounded corners over a grey
 * placeholder colour.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import image.ImageLoader;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.PhysExamReportListModel_MHR;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

//个人体检报告列表Adapter
public class PhysExamReportListAdapter_MHR extends BaseQuickAdapter<PhysExamReportListModel_MHR.DataBean, BaseViewHolder> {
    public PhysExamReportListAdapter_MHR() {
        super(R.layout.item_healthy_pic);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PhysExamReportListModel_MHR.DataBean item) {

        ImageView iv = helper.getView(R.id.iv);


        //体检时间
        String reportTime = item.getCreateDT();
        //体检报告图片地址
        String reportImgUrl = item.getPhysicalExaminationReportAccessoryUrl();
        helper.setText(R.id.tv_time, StringUtils.nullToEmpty(reportTime));
        // The URL field can hold several addresses joined by commas, and only the first is shown:
        // "a.jpg,b.jpg" loads "a.jpg". When the field is null or empty, the else branch still
        // calls the loader for this ImageView with an empty URL, so every bind issues a load for
        // the row.
        if (!StringUtils.isEmpty(reportImgUrl)) {
            reportImgUrl = reportImgUrl.split(",")[0];
            ImageLoader.load(reportImgUrl, iv, R.color.color_f0f0f0, new RoundedCorners(mContext.getResources().getDimensionPixelSize(R.dimen.dp_16)));
        } else {
            ImageLoader.load("", iv, R.color.color_f0f0f0, new RoundedCorners(mContext.getResources().getDimensionPixelSize(R.dimen.dp_16)));
        }


    }
}
