/*
 * Web page activity that builds its own web view instead of calling the base setup. initData
 * replaces the container's contents with a new AdvancedWebView, configures it, reads the Intent
 * extras that newInstance writes, and loads the URL. It keeps the same white immersive status bar
 * as MyWebViewActivity.
 */
package com.eldatro.smyb_android.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.ocr.sdk.R;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.customWebview.AdvancedWebView;
import com.gyf.immersionbar.ImmersionBar;
import com.eldatro.smyb_android.base.baseWebview.BaseWebviewActivity;

/**
 * webview
 */
public class MyWebViewActivity_html extends BaseWebviewActivity {

    /**
     * These extra keys must match the getStringExtra and getBooleanExtra keys read in initData.
     */
    public static void newInstance(Context context, String title, String url,
                                  boolean hasNeedTitleBar, boolean hasNeedRightView) {
        Intent intent = new Intent(context, MyWebViewActivity_html.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("hasNeedTitleBar", hasNeedTitleBar);
        intent.putExtra("hasNeedRightView", hasNeedRightView);
        context.startActivity(intent);
    }

    @Override
    public void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .statusBarColor(android.R.color.white)
                .titleBarMarginTop(mTitleBar);
        mImmersionBar.init();
    }

    @Override
    public void initData() {
        // super.initData() is never called, so everything the page needs is set up here; clearing
        // the container first ensures only the new view is shown.
        mFlWebviewContain.removeAllViews();
        x5Webview = new AdvancedWebView(this);
        mFlWebviewContain.addView(x5Webview, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Geolocation is off and mixed content is refused, while first- and third-party cookies
        // stay enabled.
        x5Webview.setGeolocationEnabled(false);
        x5Webview.setMixedContentAllowed(false);
        x5Webview.setCookiesEnabled(true);
        x5Webview.setThirdPartyCookiesEnabled(true);
        x5Webview.setDesktopMode(true);
        // Blocking network images stops pictures fetched over the network from loading, so pages
        // show their text and layout without remote images.
        x5Webview.getSettings().setBlockNetworkImage(true);

        mTitle = getIntent().getStringExtra("title");
        String url = getIntent().getStringExtra("url");
        // Both flags default to false when the extra is absent, so an Intent without them gets a
        // hidden title bar and no right icon.
        boolean hasNeedTitleBar = getIntent().getBooleanExtra("hasNeedTitleBar", false);
        boolean hasNeedRightView = getIntent().getBooleanExtra("hasNeedRightView", false);
        // nullToEmpty covers a missing title extra, so the title shows empty instead of receiving
        // null.
        setTitle(StringUtils.nullToEmpty(mTitle));
        if (hasNeedTitleBar) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
        if (hasNeedRightView) {
            setRightIcon(getResources().getDrawable(R.mipmap.ic_launcher));
        }
        // The URL loads last, after every setting above, so the first request already uses them.
        x5Webview.loadUrl(url);
    }

}
