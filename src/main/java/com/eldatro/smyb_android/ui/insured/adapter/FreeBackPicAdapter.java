/*
 * Backs a feedback form's picture grid. Items of type 1 use item_apply_upload_view and show the
 * picture; items of type 2 use item_apply_upload_text and need no per-item binding. Every holder,
 * whatever its type, gets fl_del registered for child clicks.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import image.ImageLoader;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.eldatro.smyb_android.ui.insured.model.FreeBackPicModel;

public class FreeBackPicAdapter extends BaseMultiItemQuickAdapter<FreeBackPicModel, BaseViewHolder> {

    public FreeBackPicAdapter() {
        super(null);
        // The numbers 1 and 2 must match the item types FreeBackPicModel reports, since
        // BaseMultiItemQuickAdapter picks the layout from each item's type.
        addItemType(1, R.layout.item_apply_upload_view);
        addItemType(2, R.layout.item_apply_upload_text);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FreeBackPicModel item) {
        switch (helper.getItemViewType()) {
            case 1:
                ImageView photo = helper.getView(R.id.iv_photo);
                // getImg is appended to a fixed host prefix, so it must hold a path on that host,
                // not a full URL.
                ImageLoader.load("http://images.example:38858" + item.getImg(), photo);
                break;
            // Type 2 and any unregistered type bind nothing per item.
            default:
                break;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        baseViewHolder.addOnClickListener(R.id.fl_del);
        return baseViewHolder;
    }
}
