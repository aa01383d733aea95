/*
 * Lists electronic medical records as item_elect_medical_record_list rows. Each row has a date and
 * one thumbnail, drawn with rounded corners over a light placeholder colour.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.ElectMedicalRecordListModel_MHR;

import image.ImageLoader;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class ElectMedicalRecordListAdapter_MHR extends BaseQuickAdapter<ElectMedicalRecordListModel_MHR.DataBean, BaseViewHolder> {

    public ElectMedicalRecordListAdapter_MHR() {
        super(R.layout.item_elect_medical_record_list, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ElectMedicalRecordListModel_MHR.DataBean item) {
        ImageView imageView = helper.getView(R.id.iv);

        helper.setText(R.id.tv_date, StringUtils.nullToEmpty(item.getCreateDT()));

        // Only the first of the comma-separated attachment URLs is shown
        String accessoryUrls = item.getElectronicMedicalRecordAccessoryUrl();
        // "a.jpg,b.jpg" splits to urls[0] = "a.jpg", and "a.jpg" alone gives a one-element array.
        // The isEmpty guard keeps split from running on null.
        if (!StringUtils.isEmpty(accessoryUrls)) {
            String[] urls = accessoryUrls.split(",");
            // The corner radius is the dp_16 dimension converted to pixels, and color_f0f0f0 is
            // passed as the placeholder.
            ImageLoader.load(urls[0], imageView, R.color.color_f0f0f0,
                    new RoundedCorners(mContext.getResources()
                            .getDimensionPixelSize(R.dimen.dp_16)));
        }else{
            // With no attachments the loader is still called, with "" and the same placeholder and
            // corners, so every row goes through exactly one load call.
            ImageLoader.load("", imageView, R.color.color_f0f0f0,
                    new RoundedCorners(mContext.getResources()
                            .getDimensionPixelSize(R.dimen.dp_16)));
        }
    }
}
