/*
 * Lays out one equal-width TextView per title in a horizontal row and tracks the selected index in
 * current. select recolours and underlines only that tab. A click on another tab selects it and
 * reports onTabSelect, while a click on the already selected tab only reports onTabReselect.
 * setTabData rebuilds the row and selects the first tab without notifying the listener.
 */
package com.frame.compiler.widget.tabLayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import model.SettTypeItem;
import tab.OnTabSelectListener;

/**
 * A row of equal text tabs; the selected one is drawn in the accent colour and underlined.
 */
public class CommonTabLayout extends LinearLayout {
    private static final int SELECTED = 0xFF4970E0;
    private static final int NORMAL = 0xFF666666;
    private OnTabSelectListener listener;
    /**
     * -1 between clearing the row and the next select, so no stale index survives a rebuild.
     */
    private int current = -1;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(List<? extends SettTypeItem> tabs) {
        removeAllViews();
        current = -1;
        for (SettTypeItem tab : tabs) {
            addTab(tab.getTitle());
        }
        select(0);
    }

    void addTab(CharSequence title) {
        TextView view = new TextView(getContext());
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(15);
        // The index is captured before addView, so it equals the tab's child position; tabs are
        // only ever appended, which keeps these captured indices valid.
        int index = getChildCount();
        view.setOnClickListener(v -> onTabClick(index));
        // Width 0 with weight 1 splits the row evenly, for example three tabs each take a third.
        addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    void onTabClick(int index) {
        if (index == current) {
            if (listener != null) listener.onTabReselect(index);
            return;
        }
        select(index);
        if (listener != null) listener.onTabSelect(index);
    }

    void select(int index) {
        current = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setTextColor(i == index ? SELECTED : NORMAL);
            // The underline is set on the paint rather than through a text property, so the
            // explicit invalidate is what makes it redraw.
            view.getPaint().setUnderlineText(i == index);
            view.invalidate();
        }
    }

    public TextView getTitleView(int index) {
        return (TextView) getChildAt(index);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }
}
