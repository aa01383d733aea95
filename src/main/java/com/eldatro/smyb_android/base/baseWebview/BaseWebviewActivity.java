/*
 * Activity that shows a single URL in an AdvancedWebView created at runtime and placed in
 * fl_webview_contain, with the URL, title and bar options taken from the launching intent's
 * extras. initView finds the container, initData builds and configures the webview and starts the
 * load, and initEvent registers this activity as its callback, so the three must run in that
 * order. Page callbacks drive the wait dialog, the deferred images and the title. The lifecycle
 * methods forward pause, resume, activity results and destruction to the webview.
 */
package com.eldatro.smyb_android.base.baseWebview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.baidu.ocr.sdk.R;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.widget.customWebview.AdvancedWebView;
import com.eldatro.smyb_android.base.BaseActivity;

public class BaseWebviewActivity extends BaseActivity implements AdvancedWebView.WebViewCallback {

    public AdvancedWebView x5Webview;
    public FrameLayout mFlWebviewContain;
    public Intent intent;
    public String mTitle;

    @Override
    public void initData() {
        // Clearing the container first keeps a repeated initData from stacking a second webview.
        mFlWebviewContain.removeAllViews();
        x5Webview = new AdvancedWebView(this);
        mFlWebviewContain.addView(x5Webview, new FrameLayout
                .LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // 禁用地理定位。
        x5Webview.setGeolocationEnabled(false);
        //禁止https和http交叉访问
        x5Webview.setMixedContentAllowed(false);
        // 启用Cookie。
        x5Webview.setCookiesEnabled(true);
        // 启用第三方侧的Cookie。
        x5Webview.setThirdPartyCookiesEnabled(true);
        //取消图片的缓存和及下载
        x5Webview.getSettings().setBlockNetworkImage(true);
        intent = getIntent();
        mTitle = intent.getStringExtra("title");
        String url = intent.getStringExtra("url");
        // Both flags default to false, so the title bar is hidden and no right icon is set unless
        // the caller sends them as true.
        boolean hasNeedTitleBar = intent.getBooleanExtra("hasNeedTitleBar", false);
        boolean hasNeedRightView = intent.getBooleanExtra("hasNeedRightView", false);
        // An empty title here lets onReceivedTitle fill in the page's own title later.
        setTitle(StringUtils.nullToEmpty(mTitle));
        if (hasNeedTitleBar) {
            mTitleBar.setVisibility(View.VISIBLE);
        } else {
            mTitleBar.setVisibility(View.GONE);
        }
        if (hasNeedRightView) {
            setRightIcon(getResources().getDrawable(R.mipmap.ic_launcher));
        }
        x5Webview.loadUrl(url);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //设置自定义的webviewCallback 对象
        x5Webview.setListener(this, this);

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initView() {
        super.initView();
        mFlWebviewContain = findViewById(R.id.fl_webview_contain);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (x5Webview != null) {
            x5Webview.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        showWaitDialog();
    }

    @Override
    public void onPageFinished(String url) {
        hideWaitDialog();
        // Network images were blocked in initData so the page content loads first. They are
        // unblocked once the first page finishes, and nothing blocks them again for later pages.
        x5Webview.getSettings().setBlockNetworkImage(false);

        if (!x5Webview.getSettings().getLoadsImagesAutomatically()) {
            x5Webview.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String
            mimeType, long contentLength, String contentDisposition, String contentDescription) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }

    @Override
    public void onBackPressed() {
        // When the webview's onBackPressed returns false, the activity's default back handling is
        // skipped and the activity stays open.
        if (!x5Webview.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // Scripts are disabled and loading is stopped before the page is blanked and its history
        // cleared, and then the webview is destroyed. Nulling the field makes onActivityResult
        // skip forwarding to it.
        if (x5Webview != null) {
            x5Webview.getSettings().setJavaScriptEnabled(false);
            x5Webview.stopLoading();
            x5Webview.removeAllViewsInLayout();
            x5Webview.removeAllViews();
            x5Webview.setWebViewClient(null);
            x5Webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            x5Webview.clearHistory();
            x5Webview.onDestroy();
            x5Webview = null;
        }

        super.onDestroy();
        // Hides the dialog that onPageStarted may have left showing if the activity is destroyed
        // before onPageFinished.
        hideWaitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key while there is history steps the page back instead of reaching
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK && x5Webview.canGoBack()) {
            x5Webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onReceivedTitle(WebView view, String title) {
        if (TextUtils.isEmpty(mTitle)) {
            setTitle(title);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onPause() {
        if (x5Webview != null) {
            // The webview is paused before the activity and resumed after it, mirroring the
            // lifecycle order.
            x5Webview.onPause();
        }
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        if (x5Webview != null) {
            x5Webview.onResume();
        }
    }
}
