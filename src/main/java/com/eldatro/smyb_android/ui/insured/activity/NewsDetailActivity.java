/*
 * Shows one news item passed in as the Parcelable extra "itemData": the title and time go into
 * text views, and the HTML body goes into x5Webview. The body is wrapped in a page that scales
 * images and sends image taps to openImage through the "imageOnclick" JavaScript interface. Time
 * on screen is measured by the PageStayTracker singleton: onResume starts or resumes tracking by
 * pageId, onPause pauses it, and onDestroy stops it. The listener registered in initData receives
 * each ended stay, then logs it and reports it through MobclickAgent as the "page_stay" event.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.PageStayTracker;

import com.demo.websocket.R;
import com.flyjingfish.openimagelib.OpenImage;
import com.frame.compiler.utils.StringUtils;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.model.NewsHtmlModel;
import com.umeng.analytics.MobclickAgent;

import com.flyjingfish.openimagelib.enums.MediaType;

import java.util.HashMap;
import java.util.Map;

/**
 * 资讯详情
 */
public class NewsDetailActivity extends MyWebViewActivity {
    public NewsHtmlModel itemData;
    private TextView mTvTitle;
    private TextView mTvSource;
    private TextView mTvTime;
    private TextView mTvContent;
    /**
     * Null until the first onResume and again after onDestroy stops tracking; when it is non-null,
     * onResume resumes the existing page instead of starting a new one.
     */
    private String pageId;

    public static void newInstance(Context context, NewsHtmlModel itemData) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra("itemData", itemData);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    public void initView() {
        super.initView();
        mTvTitle = findViewById(R.id.tv_title);
        mTvSource = findViewById(R.id.tv_source);
        mTvTime = findViewById(R.id.tv_time);
        mTvContent = findViewById(R.id.tv_content);
    }

    @Override
    public void initData() {
        // Read before anything below uses it; when the extra is missing it is null, and then only
        // the title bar is shown and no content loads.
        itemData = getIntent().getParcelableExtra("itemData");
        super.initData();
        // 初始化页面统计功能
        initPageStayTracker();
        mTitleBar.setVisibility(View.VISIBLE);
        if (itemData != null) {
            mTitle = StringUtils.nullToEmpty(itemData.getNewsTitle());
            setTitle(StringUtils.nullToEmpty(itemData.getNewsTitle()));
            mTvTitle.setText(StringUtils.nullToEmpty(itemData.getNewsTitle()));
            mTvTime.setText(StringUtils.nullToEmpty(itemData.getCreateTime()));
            // The viewport and CSS fit images to the screen width. On load, the script sets each
            // img to 100% width and gives it a click handler that calls
            // window.imageOnclick.openImage with the image src. The news content is inserted
            // as-is, and a null body becomes an empty one.
            x5Webview.loadHtml("<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;display:block;overflow:hidden;margin-bottom: 10px;}video{margin-bottom: 10px;}</style></head><body>" + StringUtils.nullToEmpty(itemData.getNewsContent()) +
                    "<script type='text/javascript'>window.onload = function(){var $img = document.getElementsByTagName('img');for(var p in  $img){    if (typeof $img[p] === 'object') {        $img[p].style.width = '100%';        $img[p].style.height ='auto';        $img[p].onclick = function(e){            ImgClick(e.srcElement.src);        };    }}};function ImgClick(src) {    var message = {        'imgUrl' : src,    };   window.imageOnclick.openImage(src);};</script></body></html>");
            // The name "imageOnclick" must match the object the script calls, or image taps do
            // nothing.
            x5Webview.addJavascriptInterface(this, "imageOnclick");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageId != null) {
            // stopPage returns the total time in milliseconds; for example, 12345 is logged as
            // 12.345 seconds.
            long totalTime = PageStayTracker.getInstance().stopPage(pageId);
            pageId = null;
            Log.e("PageStayTracker", "页面停留时长: " + (totalTime / 1000.0) + "秒");
        }
        // The tracker is a singleton; its listener would otherwise keep this activity.
        PageStayTracker.getInstance().setListener(null);
    }

    /**
     * 页面暂停（Activity不可见时）
     */
    @Override
    public void onPause() {
        super.onPause();
        if (pageId != null) {
            // Pausing is skipped when tracking never started, which is the case when pageId is
            // still null.
            PageStayTracker.getInstance().pausePage(pageId);
            Log.e("PageStayTracker", "暂停页面统计: " + TAG);
        }
    }

    /**
     * 页面恢复（Activity从后台返回时）
     */
    @Override
    public void onResume() {
        super.onResume();
        if (pageId == null) {
            // 首次进入，开始新的计时
            pageId = PageStayTracker.getInstance().startPage("资讯页面", null);
            Log.e("PageStayTracker", "开始统计页面停留，页面ID: " + pageId);
        } else {
            // 从后台返回，恢复计时
            PageStayTracker.getInstance().resumePage(pageId);
            Log.e("PageStayTracker", "恢复页面统计: " + TAG);
        }
    }


    /**
     * The JavascriptInterface annotation is what exposes this method to the page script; the
     * tapped image URL is shown as a single image at position 0.
     */
    @JavascriptInterface
    public void openImage(String url) {
        // 打开图片预览
        OpenImage.with(this)
                .setNoneClickView()
                .setSrcImageViewScaleType(ImageView.ScaleType.CENTER_CROP, true)
                .setImageUrl(url, MediaType.IMAGE)
                .setClickPosition(0)
                .show();
    }

    private void initPageStayTracker() {
        // Replaces any listener already on the singleton; onDestroy clears it again.
        PageStayTracker.getInstance().setListener(new PageStayTracker.StayListener() {
            @Override
            public void onStayEnded(String pageName, String pageId, long stayTimeMs, Object pageParams) {
                handlePageStayData(pageName, pageId, stayTimeMs, pageParams);
            }
        });
    }

    /**
     * 处理页面停留时长数据
     *
     */
    private void handlePageStayData(String pageName, String pageId, long stayTimeMs, Object pageParams) {
        // 1. 控制台输出
        double stayTimeSeconds = stayTimeMs / 1000.0;
        // %.1f rounds to one decimal place, so 12345 ms appears as 12.3 seconds.
        String logMessage = String.format("页面停留数据 - 页面: %s, ID: %s, 时长: %.1f秒",
                pageName, pageId, stayTimeSeconds);
        Log.e("PageStayTracker", logMessage);
        // 2. 友盟数据统计
        reportToUmeng(pageName, stayTimeMs);
    }

    /**
     * 上报到友盟
     *
     */
    private void reportToUmeng(String pageName, long stayTimeMs) {
        // Any exception from building or sending the event is caught and logged, so a reporting
        // failure never escapes the listener callback.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("page_name", pageName);
            // Integer division drops the fraction, so 12345 ms is reported as the string "12".
            params.put("stay_seconds", String.valueOf(stayTimeMs / 1000));
            MobclickAgent.onEventObject(this, "page_stay", params);
        } catch (Exception e) {
            Log.e("PageStayTracker", "上报友盟失败", e);
        }
    }

}
