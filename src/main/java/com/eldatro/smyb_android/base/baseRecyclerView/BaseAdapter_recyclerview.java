/*
 * Shows each item as one line of text in the platform's simple list row.
 */
package com.eldatro.smyb_android.base.baseRecyclerView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The list screens' default adapter until a subclass makes its own: one text row per item.
 */
public class BaseAdapter_recyclerview extends BaseQuickAdapter<Object, BaseViewHolder> {

    public BaseAdapter_recyclerview() {
        super(android.R.layout.simple_list_item_1);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        // String.valueOf never throws here: a null item shows as the text "null" and any other
        // item as its toString.
        helper.setText(android.R.id.text1, String.valueOf(item));
    }
}
