package com.frame.compiler.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.frame.compiler.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The fading-edge list reads its direction attribute; the elastic scroll view zooms its header on a pull and springs back. */
@RunWith(RobolectricTestRunner.class)
public class ScrollWidgetsTest {
    @Test
    public void fadingDirectionComesFromTheLayout() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FadingEdgeRecyclerView noBottom = new FadingEdgeRecyclerView(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.fading_direction, "no_bottom").build());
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
        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 20, 0));
        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, 220, 0));
        ShadowLooper.idleMainLooper();
        // a 200 px pull past the top zooms by half of it: the 100 px header grows by 101 px
        assertEquals(201, header.getHeight());

        scrollView.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 50, 220, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(100, header.getHeight());
    }
}
