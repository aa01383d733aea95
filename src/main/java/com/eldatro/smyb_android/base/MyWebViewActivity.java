/*
 * Shows a web page through BaseWebviewActivity. newInstance packs the title, the url and two
 * title-bar flags into Intent extras and starts the activity. The overrides then give it a white
 * status bar with dark icons and switch the page to desktop mode.
 */
package com.eldatro.smyb_android.base;

import android.content.Context;
import android.content.Intent;

import com.frame.compiler.utils.MaskUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.eldatro.smyb_android.base.baseWebview.BaseWebviewActivity;

/**
 * webview
 */
public class MyWebViewActivity extends BaseWebviewActivity {

    /**
     * The extra keys written here must match the keys the base class reads when it sets up the
     * page.
     */
    public static void newInstance(Context context, String title, String url,
                                  boolean hasNeedTitleBar, boolean hasNeedRightView) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("hasNeedTitleBar", hasNeedTitleBar);
        intent.putExtra("hasNeedRightView", hasNeedRightView);
        context.startActivity(intent);
    }

    /**
     * Dark status-bar icons keep them visible on the white bar, and titleBarMarginTop pushes
     * mTitleBar down below the status bar.
     */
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
    public void onDownloadRequested(String url, String userAgent, String contentDisposition, long contentLength, String mimetype,
                                    String referer) {
        super.onDownloadRequested(url, userAgent, contentDisposition, contentLength, mimetype, referer);
        MaskUtils.getFileSuffix(url);
    }

    /**
     * Desktop mode is set after super.initData() so it is applied on top of whatever the base
     * setup configured.
     */
    @Override
    public void initData() {
        super.initData();
        x5Webview.setDesktopMode(true);
    }

}
