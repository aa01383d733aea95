/*
 * Wraps the platform WebView so that one WebViewCallback receives page start and finish,
 * main-frame load errors, page titles and download requests. The constructor installs a
 * WebViewClient, a WebChromeClient and a DownloadListener that each forward to that callback.
 * JavaScript and DOM storage are on from construction. The setters below only change this view's
 * WebSettings or the process-wide CookieManager. onBackPressed walks page history before it
 * reports that the screen may close, and onDestroy releases the view through destroy().
 */
package com.frame.compiler.widget.customWebview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A WebView that reports page start, finish, errors, downloads and titles to one callback.
 */
public class AdvancedWebView extends WebView {

    public interface WebViewCallback {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength,
                                 String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);

        void onReceivedTitle(WebView view, String title);
    }

    /**
     * Null until setListener runs, and every forwarder checks it first, so events that arrive
     * before then are dropped.
     */
    private WebViewCallback callback;

    @SuppressLint("SetJavaScriptEnabled")
    public AdvancedWebView(Activity activity) {
        super(activity);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (callback != null) callback.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (callback != null) callback.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures are reported, so a failing image or script inside a
                // page does not raise a page error.
                if (callback != null && request.isForMainFrame()) {
                    callback.onPageError(error.getErrorCode(), String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (callback != null) callback.onReceivedTitle(view, title);
            }
        });
        setDownloadListener((url, userAgent, disposition, mimeType, length) -> {
            // The platform listener supplies no file name, so suggestedFilename is always null
            // here; the content disposition header is passed on unchanged.
            if (callback != null) callback.onDownloadRequested(url, null, mimeType, length, disposition, userAgent);
        });
    }

    public void setListener(Activity activity, WebViewCallback callback) {
        // Replaces any earlier callback; setting null silences every event.
        this.callback = callback;
    }

    public void setGeolocationEnabled(boolean enabled) {
        getSettings().setGeolocationEnabled(enabled);
    }

    public void setMixedContentAllowed(boolean allowed) {
        // Either every mixed resource is allowed or none is; the platform's compatibility mode is
        // never chosen here.
        getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is a process-wide singleton, so this switch affects every WebView in the
        // app, not just this one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        // Unlike the general cookie switch, third-party acceptance is set for this WebView alone.
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
    }

    public void setDesktopMode(boolean enabled) {
        WebSettings settings = getSettings();
        settings.setUseWideViewPort(enabled);
        settings.setLoadWithOverviewMode(enabled);
        settings.setSupportZoom(enabled);
        settings.setBuiltInZoomControls(enabled);
        // Pinch zoom follows the flag, but the on-screen zoom buttons stay hidden in both modes.
        settings.setDisplayZoomControls(false);
    }

    public void loadHtml(String html) {
        // With a null base URL the markup has no site origin, so relative links and resources in
        // it do not resolve against any server.
        loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Goes back in page history; true when there is none and the screen may close.
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    public void onDestroy() {
        destroy();
    }
}
