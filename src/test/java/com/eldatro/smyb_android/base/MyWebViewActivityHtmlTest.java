/*
 * Launches MyWebViewActivity_html through newInstance from a plain host Activity and opens the
 * started screen with the WalletScreens helpers. It then checks the loaded URL, the title bar, the
 * stored title and the wide viewport.
 */
package com.eldatro.smyb_android.base;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The web screen opens the page its extras name, with the title bar they ask for. */
@RunWith(RobolectricTestRunner.class)
public class MyWebViewActivityHtmlTest {

    @Test
    public void opensTheUrlInAWideViewWithTheTitleBarAsked() throws Exception {
        // begin comes from the WalletScreens static import and runs before any screen is built.
        begin();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://api.example:38858/consult/diet.html";
        MyWebViewActivity_html.newInstance(host, "饮食建议", url, true, false);
        MyWebViewActivity_html web = open(host, MyWebViewActivity_html.class);

        // The WebView shadow records loadUrl's argument, so nothing is fetched over the network.
        assertEquals(url, shadowOf(web.x5Webview).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.mTitleBar.getVisibility());
        assertEquals("饮食建议", web.mTitle);
        assertTrue(web.x5Webview.getSettings().getUseWideViewPort());
    }
}
