/*
 * Shows ShopDetailMorePop over a bare activity with two entries. It checks that an entry with an
 * icon resource shows its icon while img -1 hides it, and that tapping an entry reports it to the
 * listener and closes the pop.
 */
package com.eldatro.smyb_android.widget.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.ui.insured.model.ShopDetailMoreModel;

import com.frame.compiler.utils.Clicks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShopDetailMorePopTest {

    /**
     * Taps go through ClickUtils' click interval, whose last accepted time would otherwise carry
     * over between tests.
     */
    @Before
    @After
    public void forgetClicks() throws Exception {
        Clicks.forget();
    }

    @Test
    public void showsEachEntryWithItsIconOrNoneAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShopDetailMorePop pop = new ShopDetailMorePop(activity) {
        };
        // ShopDetailMoreModel has no setters: its entries come as JSON, as the app's models do.
        pop.items = JSON.parseObject("[{\"img\":" + R.drawable.sh_placeholder_1 + ",\"text\":\"分享\"},"
                + "{\"img\":-1,\"text\":\"收藏\"}]", new TypeReference<ArrayList<ShopDetailMoreModel>>() {
        }, Feature.SupportNonPublicField);
        List<String> picked = new ArrayList<>();
        pop.listener = item -> picked.add(item.getText());
        RecyclerView content = new RecyclerView(activity);
        content.setId(R.id.recycler_more);
        pop.setContentView(content);
        pop.showPopupWindow();
        shadowOf(Looper.getMainLooper()).idle();
        // Measuring and laying out by hand makes the RecyclerView create its item views, so
        // getChildAt returns the entries.
        content.measure(0, 0);
        content.layout(0, 0, 1080, 1000);

        assertEquals(View.VISIBLE, content.getChildAt(0).findViewById(R.id.iv).getVisibility());
        assertEquals(View.GONE, content.getChildAt(1).findViewById(R.id.iv).getVisibility());
        // Moves the clock a second past the forgotten last click so the tap counts as valid.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        content.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the tapped second entry reaches the listener, and the tap also dismisses the pop.
        assertEquals("[收藏]", picked.toString());
        assertFalse(pop.isShowing());
    }
}
