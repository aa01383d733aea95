/*
 * Shows each SNDevice in an item_sugar_device row: its image, its name and its MAC address under
 * R.id.id.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.dortano.multicriteriasdk.entity.SNDevice;

import image.ImageLoader;

public class BloodSugarDeviceAdapter extends BaseQuickAdapter<SNDevice, BaseViewHolder> {

    public BloodSugarDeviceAdapter() {
        super(R.layout.item_sugar_device, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SNDevice item) {
        ImageView imageView = helper.getView(R.id.image);
        // A null image URL reaches the loader as "" rather than null.
        ImageLoader.load(StringUtils.nullToEmpty(item.getImageUrl()), imageView);
        helper.setText(R.id.name, StringUtils.nullToEmpty(item.getName()));
        helper.setText(R.id.id, StringUtils.nullToEmpty(item.getMac()));
    }
}
