/*
 * Backs a two-column upload grid for health records. Type 1 items show the picture with rounded
 * corners. Type 2 items show an upload prompt whose wording depends on the item id. fl_del is
 * registered for child clicks on every holder.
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

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class MyhealthRecordPicAdapter extends BaseMultiItemQuickAdapter<FreeBackPicModel, BaseViewHolder> {

    public MyhealthRecordPicAdapter() {
        super(null);
        // These type numbers must match FreeBackPicModel's item types, because the layout is
        // chosen from each item's type.
        addItemType(1, R.layout.item_col_2_upload_view_md);
        addItemType(2, R.layout.item_col_2_upload_view_del_md);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FreeBackPicModel item) {
        switch (helper.getItemViewType()) {
            case 1:
                ImageView photo = helper.getView(R.id.iv_photo);
                // Unlike FreeBackPicAdapter, getImg is loaded as it stands, so here it must be a
                // complete loadable address.
                ImageLoader.load(item.getImg(), photo, R.color.color_f0f0f0,
                        new RoundedCorners(mContext.getResources()
                                .getDimensionPixelSize(R.dimen.dp_16)));
                break;
            case 2:
                // The id chooses the prompt: "-1" shows 上传电子病例, and any other id, null included,
                // shows 上传体检报告.
                helper.setText(R.id.tv_title, "-1".equals(item.getId()) ? "上传电子病例" : "上传体检报告");
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        // Registered once per created holder, for both item types alike, so taps on fl_del reach
        // the item-child click listener.
        baseViewHolder.addOnClickListener(R.id.fl_del);
        return baseViewHolder;
    }
}
