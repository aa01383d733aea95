/*
 * Adapter for BottomListPop rows. It shows each string in tv_choose, colours the row at
 * selectedPosition with the accent colour and all other rows with the default text colour. It tags
 * each view with its text and position, and forwards row clicks to a listener set from outside.
 */
package com.frame.compiler.widget.customPop.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.frame.compiler.R;

import java.util.List;

public class BottomChooseAdapter extends BaseQuickAdapter<String,
        BaseViewHolder> {

    public final int selectedPosition;

    public BottomChooseAdapter(@Nullable List<String> data, int selectedPos) {
        super(R.layout.layout_bottom_choose_item, data);
        selectedPosition = selectedPos;
    }

    @Override
    public void convert(BaseViewHolder helper, String item) {
        TextView choose = helper.getView(R.id.tv_choose);
        choose.setText(item);
        // Example: selectedPos 2 highlights only the third row; -1 matches no row.
        if (helper.getAdapterPosition() == selectedPosition)
            choose.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
        else
            choose.setTextColor(mContext.getResources().getColor(R.color.txt_color_1e1e1e));
        // BottomListPop's click listener reads these two tags back.
        choose.setTag(R.id.tag_1, item);
        choose.setTag(R.id.tag_2, helper.getAdapterPosition());
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is fetched when the row is clicked, not when it is bound, so
                // setListener may come after binding. It must be set before any tap, because it is
                // called without a check.
                getListener().onClick(v);
            }
        });
    }


    public View.OnClickListener listener;

    public View.OnClickListener getListener() {
        return listener;
    }

    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
