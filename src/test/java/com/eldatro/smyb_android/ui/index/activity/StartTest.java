/*
 * Exercises the splash screen the way a phone starts it. A launcher intent brings up the privacy
 * popup after 300 ms, and the popup's buttons and links are clicked directly. Each helper returns
 * the intent the splash started, or null, so tests can follow the path to the main screen, the
 * agreement pages or the app's end. StartScreens reuses tap from here. Agreement is expected to
 * persist, so a second launch skips the popup.
 */
package com.eldatro.smyb_android.ui.index.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredLoginActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredMainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.Backend;

/** The start as a phone makes it: the launcher intent on the splash, the privacy popup, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Runs once for the class, before any test.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** Launches the splash as the launcher does and waits out its 300 ms. */
    static WelcomeActivity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), WelcomeActivity.class.getName());
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return splash;
    }

    /**
     * Clicks the view with this id inside the popup's content, runs everything posted, and returns
     * the next started intent, consuming it. It returns null when the click started nothing.
     */
    static Intent tap(WelcomeActivity splash, int id) {
        splash.privacyPop.getContentView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(splash).getNextStartedActivity();
    }

    static InsuredMainActivity agree(WelcomeActivity splash) {
        Intent main = tap(splash, com.eldatro.smyb_android.R.id.submit_button);
        // Fails early if agreeing led anywhere but the main screen, before trying to build it.
        assertEquals(InsuredMainActivity.class.getName(), main.getComponent().getClassName());
        return Robolectric.buildActivity(InsuredMainActivity.class, main).setup().get();
    }

    @Test
    public void agreeingOpensTheWalletTabAndIsRemembered() {
        WelcomeActivity splash = launch();
        assertTrue(splash.privacyPop.isShowing());
        InsuredMainActivity main = agree(splash);
        assertTrue(splash.isFinishing());
        // Item 0 of the pager is the wallet tab, the first page after agreeing.
        assertEquals(0, main.viewPager.getCurrentItem());

        // This second launch shares state with the first within the same test. With agreement
        // stored, privacyPop is never created, and the splash goes straight to the main screen.
        WelcomeActivity again = launch();
        assertNull(again.privacyPop);
        assertEquals(InsuredMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingEndsTheApp() {
        WelcomeActivity splash = launch();
        // Cancel starts no activity, so tap returns null, and the splash finishes.
        assertNull(tap(splash, com.eldatro.smyb_android.R.id.tv_cancle));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theTwoLinksOpenTheAgreementPages() {
        WelcomeActivity splash = launch();
        // Both links open the same web screen and differ only in the title extra.
        Intent user = tap(splash, com.eldatro.smyb_android.R.id.tv_user_agreement);
        assertEquals(MyWebViewActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("用户协议", user.getStringExtra("title"));
        Intent privacy = tap(splash, com.eldatro.smyb_android.R.id.tv_privacy_policy);
        assertEquals("隐私政策", privacy.getStringExtra("title"));
        // Following a link leaves the popup up, so the user still has to choose.
        assertTrue(splash.privacyPop.isShowing());
    }

    @Test
    public void aTabThatNeedsLoginOpensTheLoginScreenWhenLoggedOut() {
        InsuredMainActivity main = agree(launch());
        // Child 3 is a tab that needs login. The test asserts the tab click starts the login
        // screen while the pager stays on item 0.
        main.bottomTabLayout.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InsuredLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, main.viewPager.getCurrentItem());
    }
}
