/*
 * Checks the paging rules of BaseRecyclerViewActivity through a small subclass that loads nothing
 * and only records the page index each load asks for. A failed load-more must roll the index back,
 * and a pull-to-refresh must start again at page one.
 */
package com.eldatro.smyb_android.base.baseRecyclerView;

import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.core.AppStatus;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerViewActivityTest {

    public static class ListScreen extends BaseRecyclerViewActivity {
        final List<Integer> pages = new ArrayList<>();

        @Override
        public void initData() {
            // The super call comes first, then the refresh and load-more listeners are wired.
            // Without these two calls neither autoRefresh nor onLoadMoreRequested would reach
            // loadData.
            super.initData();
            setupRefreshListener();
            setupLoadMore();
        }

        @Override
        public void loadData() {
            // Reads pageIndex at the moment of the load, so the list shows the order in which
            // pages were requested.
            pages.add(pageIndex);
        }
    }

    @Test
    public void pullRefreshRestartsAtPageOneAndFailedLoadMoreRollsBack() {
        // The screen is built only after the app has been marked as started.
        AppStatus.getInstance().setStatus(1); // as the splash screen does on launch
        ListScreen screen = Robolectric.buildActivity(ListScreen.class).setup().get();

        screen.onLoadMoreRequested();
        screen.onLoadMoreFailed();
        screen.onLoadMoreRequested();
        screen.refreshLayout.autoRefresh();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        // Trace: the first load-more asks for page 2. The failure rolls it back, so the retry asks
        // for 2 again. Refresh then resets to 1, which gives [2, 2, 1].
        assertEquals(Arrays.asList(2, 2, 1), screen.pages);
    }
}
