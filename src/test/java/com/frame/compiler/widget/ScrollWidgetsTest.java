/*
 * Drives three custom scrolling widgets: a FadingEdgeRecyclerView built from an attribute set, an
 * ElasticZoomScrollView fed raw touch events, and a CustomViewPager given slow swipes over a
 * three-page adapter. Touches go in through dispatchTouchEvent. The main looper is then idled,
 * sometimes with a second of clock time, so that posted layouts and spring or settle animations
 * finish before sizes and page indices are read.
 */
package com.frame.compiler.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.frame.compiler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.concurrent.TimeUnit;

/** The fading-edge list reads its direction attribute; the elastic scroll view zooms its header on a pull and springs back; the one-way pager keeps to its way. */
@RunWith(RobolectricTestRunner.class)
public class ScrollWidgetsTest {
    @Test
    public void fadingDirectionComesFromTheLayout() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FadingEdgeRecyclerView noBottom = new FadingEdgeRecyclerView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fading_direction, "no_bottom").build());
        // The attribute value "no_bottom" maps to direction 1, and with it the bottom edge's fade
        // strength is exactly 0; a view built with no attribute set falls back to direction 3.
        assertEquals(1, noBottom.fadingDirection);
        assertEquals(0f, noBottom.getBottomFadingEdgeStrength(), 0f);
        assertEquals(3, new FadingEdgeRecyclerView(activity).fadingDirection);
    }

    @Test
    public void pullZoomsTheHeaderAndReleaseSpringsBack() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ElasticZoomScrollView scrollView = new ElasticZoomScrollView(activity);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        View header = new View(activity);
        content.addView(header, new LinearLayout.LayoutParams(100, 100));
        scrollView.addView(content);
        scrollView.initViews();
        activity.setContentView(scrollView);
        ShadowLooper.idleMainLooper();

        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 0, 0));
        // The first move, to y=20, is the point the pull is measured from, so the next move to
        // y=220 makes the 200 px pull the assertion below rests on.
        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 20, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 220, 0));
        ShadowLooper.idleMainLooper();
        // a 200 px pull past the top zooms by half of it: the 100 px header grows by 101 px
        assertEquals(201, header.getHeight());

        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 220, 0));
        // Advancing the looper clock by a second lets the spring-back run to its end, so the
        // header returns to its laid-out 100 px.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(100, header.getHeight());
    }

    /** A slow swipe, 1 px per event, with a 1 px drift down at the first step. */
    private static void slowSwipe(CustomViewPager pager, int fromX, int toX) {
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        // The step is ±1 toward toX, so the loop stops exactly at toX; when fromX equals toX, no
        // move is sent at all.
        for (int x = fromX; x != toX; ) {
            x += fromX < toX ? 1 : -1;
            // Moves come 20 ms apart, so a swipe from 311 to 41 is 270 moves over 5.4 s, about 50
            // px/s, and y stays 1 px below the down point from the first move on.
            pager.dispatchTouchEvent(MotionEvent.obtain(0, 20L * Math.abs(x - fromX), MotionEvent.ACTION_MOVE, x, 101, 0));
        }
        // The up comes 20 ms after the last move at the same point, and a second of looper time
        // then lets the pager settle on its page.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 20L * Math.abs(toX - fromX) + 20, MotionEvent.ACTION_UP, toX, 101, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Returns a pager over three empty pages, jumped without animation to page 1 so a swipe either
     * way has a page to go to. The looper is idled after attaching and after the jump so layout
     * and page creation are done.
     */
    private static CustomViewPager pagerAtMiddle(Activity activity) {
        CustomViewPager pager = new CustomViewPager(activity, null);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own View, the one instantiateItem returns and
                // destroyItem removes.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        activity.setContentView(pager);
        ShadowLooper.idleMainLooper();
        pager.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        return pager;
    }

    @Test
    public void oneWayPagerBlocksASlowSwipeTheOtherWay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        CustomViewPager rightOnly = pagerAtMiddle(activity);
        rightOnly.setRightScrollble(true);
        // With only the right way allowed, the leftward finger swipe, which would lead to page 2,
        // is blocked; the rightward swipe that follows moves to page 0.
        slowSwipe(rightOnly, 311, 41);
        assertEquals(1, rightOnly.getCurrentItem());
        slowSwipe(rightOnly, 41, 311);
        assertEquals(0, rightOnly.getCurrentItem());

        CustomViewPager leftOnly = pagerAtMiddle(activity);
        leftOnly.setLeftScrollble(true);
        // With only the left way allowed the mirror holds: the rightward swipe is blocked and the
        // leftward one reaches page 2.
        slowSwipe(leftOnly, 41, 311);
        assertEquals(1, leftOnly.getCurrentItem());
        slowSwipe(leftOnly, 311, 41);
        assertEquals(2, leftOnly.getCurrentItem());
    }
}
