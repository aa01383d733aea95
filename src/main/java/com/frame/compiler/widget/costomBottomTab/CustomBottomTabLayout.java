/*
 * Bottom tab bar of equal-width text views, each showing its icon above its title.
 * setBottomTabData builds one view per TabItem and marks the first. setupWithViewPager then adds
 * tap handling and page-change forwarding, so it must come after the data. A tap marks its tab
 * only when the listener's onTabSelect returns true. Page changes are handed to the listener's
 * onPageSelected and do not mark a tab here.
 */
package com.frame.compiler.widget.costomBottomTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's bottom bar: icon-over-title tabs tied to a ViewPager. A tap asks the listener
 * first; the page change marks the tab.
 */
public class CustomBottomTabLayout extends LinearLayout {

    public interface TabSelectListener {
        /**
         * False keeps the current tab (e.g. the tab needs a login first).
         */
        boolean onTabSelect(int position);

        void onPageSelected(int position);
    }

    private final List<TabItem> items = new ArrayList<>();

    public CustomBottomTabLayout(Context context) {
        this(context, null);
    }

    public CustomBottomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setBottomTabData(List<TabItem> tabs) {
        items.clear();
        items.addAll(tabs);
        // Old views go with their click handlers, so call setupWithViewPager again after new data.
        removeAllViews();
        for (TabItem item : tabs) {
            TextView view = new TextView(getContext());
            view.setText(item.title);
            view.setGravity(Gravity.CENTER);
            view.setTextSize(11);
            // Width 0 with weight 1 splits the bar equally among the tabs.
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(0);
    }

    public void setupWithViewPager(ViewPager pager, TabSelectListener listener) {
        for (int i = 0; i < getChildCount(); i++) {
            final int index = i;
            getChildAt(i).setOnClickListener(v -> {
                if (listener.onTabSelect(index)) {
                    setCurrentTab(index);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }

    public void setCurrentTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // items and the children are built together in setBottomTabData, so index i names the
            // same tab in both.
            TabItem item = items.get(i);
            boolean selected = i == position;
            TextView view = (TextView) getChildAt(i);
            view.setTextColor(ContextCompat.getColor(getContext(), selected ? item.selectedColorRes : item.normalColorRes));
            // The icon goes in the top slot, above the text.
            view.setCompoundDrawablesWithIntrinsicBounds(0, selected ? item.selectedIconRes : item.iconRes, 0, 0);
        }
    }
}
