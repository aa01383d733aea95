/*
 * Shows popup classes in an activity and checks them. The first test covers a bottom list pop with
 * a title, a keyed list and a selection callback: it lays the RecyclerView out by hand, reads the
 * row colours, then clicks rows with the clock moved on between clicks. The second test covers a
 * BaseDialog and a BottomPop on an anchor, checking showing, dismissing, gravity and the first
 * animation of each show set.
 */
package com.frame.compiler.widget.customPop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldatro.smyb_android.ui.insured.model.KVModel;
import com.frame.compiler.R;

import com.frame.compiler.utils.Clicks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CustomPopsTest {

    /**
     * Runs before and after every test so that state kept in Clicks never carries from one test
     * into the next.
     */
    @Before
    @After
    public void forgetClicks() throws Exception {
        Clicks.forget();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts to AnimationSet, so a show animation that is not a set throws here, and returns the
     * class of the set's first child.
     */
    private static Class<?> first(Animation animation) {
        return ((AnimationSet) animation).getAnimations().get(0).getClass();
    }

    @Test
    public void listPopShowsItsRowsMarksTheCurrentOneAndReportsOnlyAnotherChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Object[] chosen = new Object[2];
        KVModel male = new KVModel("男", "1");
        KVModel female = new KVModel("女", "2");
        CustomerBottomListPop<KVModel> pop = new CustomerBottomListPop<KVModel>(activity) {
        };
        pop.title = "性别";
        pop.key = "sex";
        pop.items = Arrays.asList(male, female);
        pop.selectedValue = "男";
        pop.callback = (key, item) -> {
            chosen[0] = key;
            chosen[1] = item;
        };
        pop.setContentView(R.layout.layout_bottom_pop);
        pop.showPopupWindow();
        idle();

        RecyclerView list = pop.findViewById(R.id.rl_bottom_choose);
        // Measuring the list and laying it out at 1080 × 1000 px creates its row views, which
        // getChildAt(0) and getChildAt(1) read below.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1000);
        TextView row0 = list.getChildAt(0).findViewById(R.id.tv_choose);
        TextView row1 = list.getChildAt(1).findViewById(R.id.tv_choose);
        assertEquals("性别", pop.titleView.getText().toString());
        assertEquals("男", row0.getText().toString());
        assertEquals("女", row1.getText().toString());
        // The row whose text equals selectedValue gets the accent colour, and the other row gets
        // the plain text colour.
        assertEquals(activity.getResources().getColor(R.color.colorAccent), row0.getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.txt_color_1e1e1e), row1.getCurrentTextColor());

        // Moving the clock on by a second before each click keeps every click a second apart from
        // any earlier one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row0.performClick();
        idle();
        // Choosing the row that is already selected only closes the pop; the callback does not
        // run.
        assertNull(chosen[0]);
        assertFalse(pop.isShowing());

        pop.showPopupWindow();
        idle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        row1.performClick();
        idle();
        // Choosing another row reports the pop's key together with the very item object from
        // items.
        assertEquals("sex", chosen[0]);
        assertSame(female, chosen[1]);
    }

    @Test
    public void dialogScalesInAndBottomPopSlidesUpAtTheBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(new TextView(activity));
        dialog.showPopupWindow();
        idle();
        assertTrue(dialog.isShowing());
        assertEquals(ScaleAnimation.class, first(dialog.onCreateShowAnimation()));
        dialog.dismiss();
        idle();
        assertFalse(dialog.isShowing());

        View anchor = new View(activity);
        activity.setContentView(anchor);
        BottomPop pop = new BottomPop(activity, anchor);
        pop.setContentView(new TextView(activity));
        pop.showPopupWindow();
        idle();
        assertTrue(pop.isShowing());
        // BottomPop uses bottom gravity and its show set starts with a translate, where
        // BaseDialog's set starts with a scale.
        assertEquals(Gravity.BOTTOM, pop.getPopupGravity());
        assertEquals(TranslateAnimation.class, first(pop.onCreateShowAnimation()));
    }
}
