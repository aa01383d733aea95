/*
 * Bottom sheet that lists plain strings and reports the one tapped. The constructor stores the
 * title, items, selected index, payload and listener, then sets the layout. onViewCreated reads
 * those fields to fill the header and a vertical RecyclerView backed by BottomChooseAdapter. That
 * adapter tags each row with its text and position. The shared click listener set on the adapter
 * dismisses the popup and passes those tags, plus the untouched payload, to ItemClickListener. The
 * sheet slides up from the bottom to show and back down to dismiss.
 */
package com.frame.compiler.widget.customPop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

import com.frame.compiler.R;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.customPop.adapter.BottomChooseAdapter;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;

public class BottomListPop<T> extends BasePopupWindow {

    public String title;
    /**
     * Caller payload that the popup never reads; it is handed back unchanged with each selection.
     */
    public T data;
    public ArrayList<String> items;
    public ItemClickListener listener;
    /**
     * Row position drawn in the accent colour. A value outside the item range, such as -1,
     * highlights no row.
     */
    public int selectedIndex;

    public BottomListPop(Context activity, String title, ArrayList<String> items, T data, int selectedIndex, ItemClickListener<T> listener) {
        super(activity);
        this.title = title;
        this.items = items;
        this.data = data;
        this.selectedIndex = selectedIndex;
        this.listener = listener;
        // Called only after every field is assigned, because onViewCreated reads title, items,
        // selectedIndex, data and listener.
        setContentView(R.layout.layout_bottom_pop);
    }

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        TextView titleView = contentView.findViewById(R.id.tv_dialog_title);
        RecyclerView recyclerView = contentView.findViewById(R.id.rl_bottom_choose);
        TextView cancel = contentView.findViewById(R.id.tv_dialog_cancle);
        // An empty title hides the header view instead of showing a blank row.
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        BottomChooseAdapter adapter = new BottomChooseAdapter(items, selectedIndex);
        recyclerView.setAdapter(adapter);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BottomListPop.this.dismiss();
            }
        });
        // The tags read here are the ones BottomChooseAdapter.convert sets on each row: tag_1
        // holds the row text and tag_2 its position as an Integer, so these casts must match those
        // types.
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before the callback runs. listener is called with no null
                // check, so it must be set.
                BottomListPop.this.dismiss();
                String s = (String) view.getTag(R.id.tag_1);
                int pos = (int) view.getTag(R.id.tag_2);
                listener.onItemSelected(s, pos, data);
            }
        });
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    public interface ItemClickListener<T> {
        void onItemSelected(String item, int pos, T data);
    }
}
