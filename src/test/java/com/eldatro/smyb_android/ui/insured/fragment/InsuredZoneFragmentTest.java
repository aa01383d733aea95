/*
 * Drives the insured zone fragment inside a bare host activity and checks which screen each user
 * action starts. Every test calls begin() before anything else, then show() to attach the
 * fragment. Login state set through loginVerified, before or after show(), decides what a tile tap
 * does. Taps go through tap(), and results are read from the host's queue of started activities,
 * where getNextStartedActivity takes one intent at a time. Work the fragment does in the
 * background is waited for with await() on a condition.
 */
package com.eldatro.smyb_android.ui.insured.fragment;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.demo.websocket.R;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.database.InsuredUserInfoModel;
import com.eldatro.smyb_android.ui.insured.activity.*;
import com.eldatro.smyb_android.ui.insured.adapter.QueryComFunctAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import constants.TransferType;

/** Carousel (web page or mini-program), function grids behind the login gate, H5 single sign-on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class InsuredZoneFragmentTest {
    /**
     * Bare activity that hosts the fragment; its shadow records every activity the fragment
     * starts, so every assertion on a started screen reads from here.
     */
    private FragmentActivity host;
    private InsuredZoneFragment zone;

    /**
     * Builds and fully starts a fresh host, then attaches a new fragment under the content view
     * with commitNow, so the fragment's view exists as soon as this returns and zone.getView() can
     * be searched right away.
     */
    private void show() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        zone = InsuredZoneFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, zone).commitNow();
    }

    /** Taps the grid tile of this function and returns the screen it started, if any yet. */
    private Intent tapTile(String id) {
        // Runs pending main-thread work first so both grids have their adapters filled and their
        // tiles laid out before they are searched.
        idleMainLooper();
        // The id is looked for in both grids and every matching position is tapped, so an id
        // present in both would tap twice and only the first started screen would be returned.
        for (int grid : new int[] {R.id.insurance_function, R.id.query_function}) {
            RecyclerView list = zone.getView().findViewById(grid);
            QueryComFunctAdapter tiles = (QueryComFunctAdapter) list.getAdapter();
            for (int i = 0; i < tiles.getData().size(); i++) {
                // findViewByPosition returns only tiles that have been laid out, which is why the
                // class runs on a tall window.
                if (tiles.getItem(i).getId().equals(id)) tap(list.getLayoutManager().findViewByPosition(i));
            }
        }
        // Null when the tap started nothing, as when a dialog is shown instead; reading the intent
        // removes it from the queue.
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * The carousel arrives asynchronously, so the test waits until its first page view exists
     * before tapping it; the item is expected to open the web view activity with its page address
     * in the url extra.
     */
    @Test
    public void carouselClickOpensItsPage() throws Exception {
        begin();
        show();
        ViewGroup carousel = zone.getView().findViewById(R.id.bannerLayout);
        await(() -> bannerPage(carousel) != null);
        tap(bannerPage(carousel));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://insured-api.example:38858/notice/2027.html", web.getStringExtra("url"));
    }

    /**
     * No assertion: the test passes as long as the late reply runs on the main thread after the
     * fragment is removed without anything throwing.
     */
    @Test
    public void leavingBeforeTheCarouselArrivesIsQuiet() throws Exception {
        begin();
        show();
        awaitRepliesQueued();
        host.getSupportFragmentManager().beginTransaction().remove(zone).commitNow();
        idleMainLooper(); // the carousel's reply lands on a destroyed fragment
    }

    @Test
    public void miniProgramItemOpensWeChat() throws Exception {
        begin();
        // Registers a launcher activity for the package with the shadow package manager, so
        // resolving that package's launcher succeeds and the started intent has a component to
        // compare.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        ResolveInfo weChat = new ResolveInfo();
        weChat.activityInfo = new ActivityInfo();
        weChat.activityInfo.packageName = "com.tencent.mm";
        weChat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, weChat);
        show();
        ViewGroup carousel = zone.getView().findViewById(R.id.bannerLayout);
        await(() -> bannerPage(carousel) != null);
        // The carousel's first child is the ViewPager2; jumping to item 2 without smooth scrolling
        // makes that page current at once, and the idle lets it lay out.
        ViewPager2 pager = (ViewPager2) carousel.getChildAt(0);
        pager.setCurrentItem(2, false);
        idleMainLooper();
        // ViewPager2's first child is its inner RecyclerView; position 2 is the item expected to
        // launch the registered package.
        tap(((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(2));
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals("com.tencent.mm.ui.LauncherUI", started.getComponent().getClassName());
    }

    @Test
    public void unverifiedUsersGetTheRealNameDialogFirst() throws Exception {
        begin();
        // The user is logged in, then marked not verified and saved before show(), so the fragment
        // sees the unverified state.
        InsuredUserInfoModel me = loginVerified("郑三");
        me.setIsReal("0");
        me.update(me.getId());
        show();
        for (String tile : new String[] {"1206", "1202"}) {
            // Clears recorded dialogs each round so the message checked comes from this tile's
            // tap.
            ShadowAlertDialog.reset();
            // Null: the tap started no screen and showed the verification dialog instead.
            assertEquals(null, tapTile(tile));
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("实名认证"));
        }
    }

    @Test
    public void tilesOpenTheirScreensOnceLoggedIn() throws Exception {
        begin();
        show();
        // Logged out, tile 1206 opens login; after loginVerified the same tile opens the record
        // screen, so the login check happens at tap time, not when the fragment is shown.
        assertEquals(InsuredLoginActivity.class.getName(), tapTile("1206").getComponent().getClassName());
        loginVerified("周一");
        assertEquals(OffLocationHandleActivity.class.getName(), tapTile("1303").getComponent().getClassName());
        assertEquals(FamilyAssistanceListActivity.class.getName(), tapTile("1304").getComponent().getClassName());
        assertEquals(InsuranceTransferListActivity.class.getName(), tapTile("1305").getComponent().getClassName());
        assertEquals(StopInsuranceRegActivity.class.getName(), tapTile("1307").getComponent().getClassName());
        assertEquals(PersonalAccountQueryListActivity.class.getName(), tapTile("1201").getComponent().getClassName());
        assertEquals(InsuranceRecordActivity.class.getName(), tapTile("1206").getComponent().getClassName());
    }

    @Test
    public void h5ServicesOpenWithTheTokenTheSignOnReturns() throws Exception {
        begin();
        loginVerified("吴二");
        show();
        // One-element array so the lambda below can store the intent it finds.
        Intent[] web = {tapTile("1202")}; // the stand-in may answer before the tap returns
        // Short-circuits when the tap already returned an intent; otherwise each poll takes the
        // next started activity and keeps it.
        await(() -> web[0] != null || (web[0] = shadowOf(host).getNextStartedActivity()) != null);
        String url = web[0].getStringExtra("url");
        // Passing url as the message shows the actual address when the prefix check fails.
        assertTrue(url, url.startsWith(TransferType.INSURANCE_INFO_QUERY + "?accessToken="));
        // Loads the page behind the token; finding the logged-in user's name in it shows the token
        // carries that user's sign-on.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("吴二"));
        }

        // A separately built list screen checks a second entry point for the same sign-on.
        StopInsuranceRegActivity list = Robolectric.buildActivity(StopInsuranceRegActivity.class).setup().get();
        tap(list.recyclerView.getLayoutManager().findViewByPosition(1));
        // Row 1 only shows a not-yet-open toast and starts nothing.
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        tap(list.recyclerView.getLayoutManager().findViewByPosition(0));
        // peek waits without taking the intent, so the next line can still read it.
        await(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertTrue(shadowOf(list).getNextStartedActivity().getStringExtra("url").startsWith(TransferType.STOP_INSURANCE_APPLY + "?accessToken="));
    }
}
