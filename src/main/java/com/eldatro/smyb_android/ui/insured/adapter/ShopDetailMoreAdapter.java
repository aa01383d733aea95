/*
 * Binds each "more" entry of a shop detail into item_shop_detail_more as an optional icon followed
 * by a text label, with a null label shown as empty text.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.ui.insured.model.ShopDetailMoreModel;

public class ShopDetailMoreAdapter extends BaseQuickAdapter<ShopDetailMoreModel, BaseViewHolder> {
    public ShopDetailMoreAdapter() {
        super(R.layout.item_shop_detail_more);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ShopDetailMoreModel item) {
        ImageView iv = helper.getView(R.id.iv);
        TextView moreText = helper.getView(R.id.tv_more);

        // An image id of -1 marks an entry without an icon, and the icon view is set to GONE; any
        // other value must be a drawable id. Both branches set visibility, so a recycled row does
        // not keep the previous entry's state.
        if (item.getImg() == -1) {
            iv.setVisibility(View.GONE);
        } else {
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(item.getImg());
        }
        moreText.setText(StringUtils.nullToEmpty(item.getText()));
    }
}
