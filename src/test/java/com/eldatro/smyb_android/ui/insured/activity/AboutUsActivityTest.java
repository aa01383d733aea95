/*
 * Checks the about screen and the agreement links. It launches AboutUsActivity from a bare host,
 * reads its version line and title bar, and follows the user-agreement link into
 * MyWebViewActivity. There it checks the loaded URL, then fetches that URL from Backend with the
 * app's own OkHttp client to confirm the page exists. The second test does the same from the
 * agreement screen for both links.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eldatro.smyb_android.base.MyWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import com.zhy.http.okhttp.OkHttpUtils;

import app.core.AppStatus;
import okhttp3.Request;
import okhttp3.Response;
import server.Backend;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void titleBarShowsAndAgreementLinkOpensWebScreen() throws Exception {
        AppStatus.getInstance().setStatus(1); // as the splash screen does on launch
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts the screen from the host. The intent is picked up from the host and
        // built separately.
        AboutUsActivity.launch(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started).setup().get();

        // The expected text is fixed here and must match the app's version name and build label
        // exactly.
        assertEquals("版本号：1.0.0(20260930正式版)", about.versionText.getText().toString());
        assertTrue(about.mTitleBar.isShown());
        assertTrue(about.mTitleBar.getLeftView().isShown());

        // The tap comes well after any earlier one, so the 500 ms click throttle lets it through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        about.userAgreementText.performClick();
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("用户协议", web.getStringExtra("title"));
        // The URL is the Backend host and port followed by the page name and .html.
        assertEquals("http://insured-api.example:38858/用户协议.html", web.getStringExtra("url"));

        MyWebViewActivity page = Robolectric.buildActivity(MyWebViewActivity.class, web).setup().get();
        assertTrue(page.mTitleBar.isShown());
        assertTrue(page.x5Webview.isShown());
        // The shadow WebView records what loadUrl was given. Nothing is rendered, so served checks
        // the content instead.
        assertEquals(web.getStringExtra("url"), shadowOf(page.x5Webview).getLastLoadedUrl());
        assertTrue(served(web.getStringExtra("url")).contains("<h1>用户协议</h1>"));
    }

    @Test
    public void agreementScreenLinksOpenTheirPages() throws Exception {
        // Opened with a null intent after marking the app as started, as AccountScreens.open does.
        AgreementActivtiy screen = AccountScreens.open(AgreementActivtiy.class);
        AccountScreens.tap(screen.userAgreementText);
        // The first link's intent is consumed here, so the next getNextStartedActivity sees the
        // privacy link's intent.
        assertEquals("http://insured-api.example:38858/用户协议.html", shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
        AccountScreens.tap(screen.privacyText);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://insured-api.example:38858/隐私政策.html", web.getStringExtra("url"));
        assertTrue(served(web.getStringExtra("url")).contains("<h1>隐私政策</h1>"));
    }

    /** The page at url as the app's HTTP client gets it from the stand-in. */
    private static String served(String url) throws Exception {
        Backend.start();
        // A blocking call on the test thread. try-with-resources closes the response after the
        // body is read.
        try (Response page = OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, page.code());
            return page.body().string();
        }
    }
}
