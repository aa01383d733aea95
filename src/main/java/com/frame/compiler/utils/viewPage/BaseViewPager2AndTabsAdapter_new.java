/*
 * FragmentStateAdapter for ViewPager2 whose page count is the public itemCount field, which is 0
 * until it is set; subclasses supply createFragment.
 */
package com.frame.compiler.utils.viewPage;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public abstract class BaseViewPager2AndTabsAdapter_new extends FragmentStateAdapter {

    /**
     * Writing this field does not notify the adapter, so the caller has to call a notify method
     * for ViewPager2 to pick up the new count.
     */
    public int itemCount;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    protected BaseViewPager2AndTabsAdapter_new(FragmentActivity activity) {
        super(activity);
    }
}
