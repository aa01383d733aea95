/*
 * Extends the tab row to mirror a ViewPager: one tab per adapter page title. A tap runs the base
 * selection logic and then moves the pager. A page change from swiping selects the matching tab.
 * setViewPager must run before any tab is tapped, because onTabClick uses the stored pager.
 */
package com.frame.compiler.widget.tabLayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Text tabs bound to a ViewPager: one per page title; a tap switches the page and the page
 * switches the tab.
 */
public class SlidingTabLayout extends CommonTabLayout {
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        super(context);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the loop never runs and the row stays empty.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            addTab(adapter.getPageTitle(i));
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    @Override
    void onTabClick(int index) {
        super.onTabClick(index);
        // Moving the pager fires onPageSelected, which calls select again with the same index, so
        // the highlight stays consistent.
        viewPager.setCurrentItem(index);
    }
}
