/*
 * Checks ExpertConsultActivity's article list from the backend prepared by begin(): the first
 * page, the next page loaded by scrolling, and what a tap opens for each kind of article. An HTML
 * article opens NewsDetailActivity and a link article opens MyWebViewActivity with the link.
 * Customer service opens a WeChat VIEW intent once WeChat is installed, and if no activity can
 * handle that intent, a toast is shown instead.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import static com.eldatro.smyb_android.ui.insured.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.demo.websocket.R;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.ExpertConsultAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Articles from the stand-in, paged; HTML ones open the detail screen, links a web page; service opens WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ExpertConsultActivityTest {

    @Test
    public void pagesAndOpensArticlesByTheirKindAndCustomerServiceInWeChat() throws Exception {
        begin();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ExpertConsultActivity.start(host);
        ExpertConsultActivity screen = open(host, ExpertConsultActivity.class);
        // The first page holds 20 articles; scrolling to the end loads a second page of one,
        // making 21.
        await(() -> screen.adapter.getData().size() == 20);
        screen.recyclerView.scrollToPosition(screen.adapter.getItemCount() - 1);
        await(() -> screen.adapter.getData().size() == 21);
        // Index 20 is the 21st article, whose name ends in 21.
        assertEquals("健康小贴士21", ((ExpertConsultAdapter) screen.adapter).getItem(20).getConsultationName());
        screen.recyclerView.scrollToPosition(0);
        // Returns to the top and runs pending layout so the first article rows exist again for
        // findViewByPosition.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Header rows come before the articles in layout positions, so the first article sits at
        // the header count.
        int first = screen.adapter.getHeaderLayoutCount();
        tap(screen.recyclerView.getLayoutManager().findViewByPosition(first));
        // The first article is HTML, so it opens the detail screen with its title.
        NewsDetailActivity detail = open(screen, NewsDetailActivity.class);
        assertEquals("高血压日常管理", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());

        // The second article is a link, so it starts MyWebViewActivity with the link in its url
        // extra.
        tap(screen.recyclerView.getLayoutManager().findViewByPosition(first + 1));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://insured-api.example:38858/consult/diet.html", web.getStringExtra("url"));

        // The screen opens WeChat only when it sees this package as installed.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        tap(screen.contactLayout);
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertTrue(chat.getDataString().startsWith("weixin://biz/ww/profile/"));
    }

    @Test
    public void customServiceThatNothingOpensIsReportedNotACrash() throws Exception {
        begin();
        ExpertConsultActivity screen = Robolectric.buildActivity(ExpertConsultActivity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        // checkActivities makes starting an intent that no activity handles throw, as on a device;
        // the screen reports this with a toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        tap(screen.contactLayout);
        assertEquals("打开微信客服失败", ShadowToast.getTextOfLatestToast());
    }
}
