/*
 * Opens the news screen for a verified user and checks the unread counts in the tab titles. It
 * opens an unread notice and checks that the count, the red dot and the server all show it as
 * read. It then runs the detail screen through its lifecycle, to check that a page-stay event is
 * logged. The detail is built from the intent that the row tap started, so it has to come after
 * the tap.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.demo.websocket.R;
import com.eldatro.smyb_android.ui.insured.fragment.NewsFragment;
import com.eldatro.smyb_android.ui.insured.model.NewsModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;


/** Tabs with unread counts; opening an unread notice marks it read; the detail reports its stay. */
@RunWith(RobolectricTestRunner.class)
public class InsuredNewsActivityTest {

    @Test
    public void openingAnUnreadNoticeMarksItReadAndLowersTheCount() throws Exception {
        begin();
        loginVerified("赵六");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InsuredNewsActivity.start(host);
        InsuredNewsActivity screen = open(host, InsuredNewsActivity.class);
        // Finds the news list by type, because the fragment manager may hold other fragments as
        // well.
        NewsFragment news = (NewsFragment) screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NewsFragment).findFirst().get();
        await(() -> news.adapter.getData().size() == 2);
        // The tab titles carry the unread counts: two unread notices and one unread announcement.
        assertEquals("通知(2)", screen.tabLayout.getTitleView(0).getText().toString());
        assertEquals("公告(1)", screen.tabLayout.getTitleView(1).getText().toString());

        View row = news.recyclerView.getLayoutManager().findViewByPosition(0);
        tap(row);
        // Opening the unread row lowers the notice count from 2 to 1.
        await(() -> "通知(1)".contentEquals(screen.tabLayout.getTitleView(0).getText()));
        assertEquals(View.GONE, row.findViewById(R.id.view_red).getVisibility());
        NewsModel again = call(NewsModel.class, cb -> NewsModel.sendInsuredNewsRequest("t", "1", "10", "1", cb));
        // The server also reports one unread notice now, so the read mark was sent to the server,
        // not only shown on the screen.
        assertEquals("1", again.getData().getNoticeTzNum());

        ActivityController<NewsDetailActivity> detail = Robolectric.buildActivity(NewsDetailActivity.class,
                org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity()).setup();
        Thread.sleep(300); // the tracker reads the wall clock, and stays under 200 ms are not reported
        // The stay is reported as the page is paused and torn down.
        detail.pause().stop().destroy();
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").stream().anyMatch(l -> l.msg.startsWith("event page_stay")));
    }
}
