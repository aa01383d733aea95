/*
 * Checks an anonymous BaseViewPager2AndTabsAdapter_new that gets its item count through the public
 * itemCount field and is attached to a ViewPager2 in a started activity. The pager must report
 * that count, and the activity's fragment manager must hold the position-0 fragment first.
 */
package com.frame.compiler.utils.viewPage;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A ViewPager2 adapter built on the activity shows the page it creates. */
@RunWith(RobolectricTestRunner.class)
public class ViewPager2AdapterTest {
    @Test
    public void showsTheFirstPageFragment() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        Fragment first = new Fragment();
        BaseViewPager2AndTabsAdapter_new adapter = new BaseViewPager2AndTabsAdapter_new(activity) {
            @NonNull
            @Override
            public Fragment createFragment(int position) {
                return position == 0 ? first : new Fragment();
            }
        };
        adapter.itemCount = 2;
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // The pager's layout and its fragment transactions are posted, so the manager holds no
        // fragments until the main looper is idled.
        ShadowLooper.idleMainLooper();

        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(activity.getSupportFragmentManager().getFragments().get(0), first);
    }
}
