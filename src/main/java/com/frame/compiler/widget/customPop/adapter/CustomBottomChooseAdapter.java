/*
 * Adapter for CustomerBottomListPop rows of any type T. convert works out each row's display text,
 * shows it, and gives the accent colour to the row whose text equals selectedValue. Rows are
 * created with tv_choose registered as a clickable child, so taps go to the adapter's item-child
 * click listener rather than to per-row listeners. The list starts with null data and is filled
 * later with setNewData.
 */
package com.frame.compiler.widget.customPop.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.frame.compiler.R;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.customPop.CustomerBottomListPop;

import com.eldatro.smyb_android.ui.insured.model.KVModel;

public class CustomBottomChooseAdapter<T> extends BaseQuickAdapter<T,
        BaseViewHolder> {

    public CustomerBottomListPop.ChooseListener callback;
    public String selectedValue;


    public CustomBottomChooseAdapter(CustomerBottomListPop.ChooseListener callback) {
        super(R.layout.layout_bottom_choose_item2, null);
        this.callback = callback;
    }

    @Override
    public void convert(BaseViewHolder helper, T item) {
        TextView choose = helper.getView(R.id.tv_choose);
        // Strings show as themselves and KVModel items by getText(). Other types show as empty text.
        String value = "";
        if (item instanceof String) {
            value = (String) item;
        } else if (item instanceof KVModel) {
            value = ((KVModel) item).getText();
        }
        choose.setText(StringUtils.nullToEmpty(value));
        // Example: with selectedValue "B", only the row showing "B" turns accent. An empty
        // selectedValue leaves every row in the default colour.
        if (StringUtils.isEmpty(selectedValue) || !selectedValue.equals(value)) {
            choose.setTextColor(mContext.getResources().getColor(R.color.txt_color_1e1e1e));
        } else {
            choose.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The superclass builds the holder, then addOnClickListener routes taps on tv_choose to
        // the listener given to setOnItemChildClickListener.
        BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.addOnClickListener(R.id.tv_choose);
        return holder;
    }
}
