package com.frame.compiler.widget.customPop;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import b8.c_2;
import b8.f_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.compiler.R;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.MaxHeightRecyclerView;
import com.frame.compiler.widget.customPop.adapter.CustomBottomChooseAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

import x1.a_2;

/**
 * 泛型代表数组成员，也是点击后回调返回的类型
 *
 * @param <T> Object
 */
public class CustomerBottomListPop<T> extends BasePopupWindow implements BaseQuickAdapter.OnItemChildClickListener {

    public String title, key;
    public List<T> items;

    public CustomBottomChooseAdapter adapter;

    public ChooseListener callback;

    /**
     * title, key, items and callback are public and must be set on the instance before K runs,
     * because K reads them directly.
     */
    protected CustomerBottomListPop() {
        super(null, 0, 0, 0);
    }

    public TextView titleView;
    public String selectedValue;
    public View titleLine;

    @Override
    public void K(@NonNull View contentView) {
        super.K(contentView);
        titleView = contentView.findViewById(R.id.tv_dialog_title);
        titleLine = contentView.findViewById(R.id.title_line);
        // The layout must declare this id as a MaxHeightRecyclerView, or the cast throws.
        RecyclerView recyclerView = (MaxHeightRecyclerView) contentView.findViewById(R.id.rl_bottom_choose);
        TextView cancel = contentView.findViewById(R.id.tv_dialog_cancle);
        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            // The divider line is hidden along with a null or empty title, so no line sits above
            // the list.
            titleLine.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleLine.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(h(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CustomBottomChooseAdapter(callback);
        recyclerView.setAdapter(adapter);
        // The adapter is created without data, so items is only shown through this call.
        adapter.setNewData(items);
        adapter.setOnItemChildClickListener(this);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                e();
            }
        });
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Unchecked cast: items is expected to hold only T.
        T item = (T) ((CustomBottomChooseAdapter) adapter).getItem(position);
        if (view.getId() == R.id.tv_choose) {
            // Ignores repeated taps inside the interval given to ClickUtils.isClickAllowed, so a
            // fast double tap cannot fire the callback twice.
            if (ClickUtils.isValidClick(500)) {
                e();
                String value = "";
                // Strings compare as themselves and a_2 items by getText(). Any other type
                // compares as "".
                if (item instanceof String) {
                    value = (String) item;
                } else if (item instanceof a_2) {
                    value = ((a_2) item).getText();
                }
                // 选中的与当前值相同时不回调
                if (StringUtils.isEmpty(selectedValue) || !selectedValue.equals(value))
                    callback.onChoose(key, item);
            }
        }
    }

    @Override
    public Animation t() {
        return c_2.a().c(f_2.B).d();
    }

    @Override
    public Animation x() {
        return c_2.a().c(f_2.x).f();
    }

    public interface ChooseListener<T> {
        void onChoose(String key, T s);
    }
}
