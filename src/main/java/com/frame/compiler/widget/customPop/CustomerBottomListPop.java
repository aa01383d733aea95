/*
 * Bottom sheet that lists items of any type and returns the chosen item itself, together with a
 * caller key. Callers fill title, key, items, callback and, optionally, selectedValue before the
 * view is built. onViewCreated passes callback and selectedValue to CustomBottomChooseAdapter,
 * loads the items and registers this popup as the row-child click handler. A tap on a row's text
 * dismisses the popup and calls ChooseListener, unless the row's display text equals
 * selectedValue.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.compiler.R;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.MaxHeightRecyclerView;
import com.frame.compiler.widget.customPop.adapter.CustomBottomChooseAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import com.eldatro.smyb_android.ui.insured.model.KVModel;

/**
 * 泛型代表数组成员，也是点击后回调返回的类型
 *
 * @param <T> Object
 */
public class CustomerBottomListPop<T> extends BasePopupWindow implements BaseQuickAdapter.OnItemChildClickListener {

    /**
     * key is not read here; it goes back unchanged as the first argument of
     * ChooseListener.onChoose.
     */
    public String title, key;
    public List<T> items;

    /**
     * Built anew on each onViewCreated call and null before that.
     */
    public CustomBottomChooseAdapter adapter;

    public ChooseListener callback;

    /**
     * title, key, items and callback are public and must be set on the instance before onViewCreated runs,
     * because onViewCreated reads them directly.
     */
    protected CustomerBottomListPop(Context context) {
        super(context);
    }

    public TextView titleView;
    /**
     * Display text of the current choice. onViewCreated copies it into the adapter once for
     * highlighting, and onItemChildClick compares against it to skip re-selecting the same value.
     */
    public String selectedValue;
    public View titleLine;

    @Override
    public void onViewCreated(@NonNull View contentView) {
        super.onViewCreated(contentView);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        titleLine = contentView.findViewById(R.id.title_line);
        // The cast requires rl_bottom_choose in the layout to be a MaxHeightRecyclerView.
        RecyclerView recyclerView = (MaxHeightRecyclerView) contentView.findViewById(R.id.rl_bottom_choose);
        TextView cancel = contentView.findViewById(R.id.tv_dialog_cancle);
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            titleLine.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter only stores callback; selections are reported through onItemChildClick in
        // this class.
        adapter = new CustomBottomChooseAdapter(callback);
        // Set before setAdapter and setNewData, so rows bound for the first time already show the
        // highlight.
        adapter.selectedValue = selectedValue;
        recyclerView.setAdapter(adapter);
        adapter.setNewData(items);
        // Receives taps on the tv_choose child, which CustomBottomChooseAdapter.onCreateViewHolder
        // registers on every row.
        adapter.setOnItemChildClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is fetched by position before the view check; the cast relies on items holding
        // only values of type T.
        T item = (T) adapter.getItem(position);
        if (view.getId() == R.id.tv_choose) {
            // Ignores repeated taps inside the interval given to ClickUtils.isValidClick, so a
            // fast double tap cannot fire the callback twice.
            if (ClickUtils.isValidClick(500)) {
                dismiss();
                // Example: with selectedValue "A", tapping the row "A" only dismisses, while
                // tapping "B" calls onChoose(key, B's item). With an empty selectedValue, every
                // accepted tap calls back, including items of other types that compare as "".
                String value = "";
                // Strings compare as themselves and KVModel items by getText(). Any other type
                // compares as "".
                if (item instanceof String) {
                    value = (String) item;
                } else if (item instanceof KVModel) {
                    value = ((KVModel) item).getText();
                }
                // 选中的与当前值相同时不回调
                if (StringUtils.isEmpty(selectedValue) || !selectedValue.equals(value))
                    callback.onChoose(key, item);
            }
        }
    }

    @Override
    public Animation onCreateShowAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }

    public interface ChooseListener<T> {
        void onChoose(String key, T item);
    }
}
