/*
 * Shows the message centre as two swipeable tabs, messages and announcements, in a sliding tab
 * layout. initView binds the views, and setupViewPager, run from initData, attaches an adapter
 * with both titles and links the tab layout to the pager. initImmersionBar pads the status bar
 * with tabLayout, so it needs initView to have bound that view. The two public setters let other
 * code put a count into either tab's title.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.frame.compiler.utils.viewPage.BaseViewPagerAndTabsAdapter_new;
import com.frame.compiler.widget.CustomViewPager;
import com.frame.compiler.widget.tabLayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.fragment.NewsFragment;
import com.eldatro.smyb_android.ui.insured.fragment.NotifyFragment;

import java.util.Arrays;

public class InsuredNewsActivity extends BaseActivity {
    public SlidingTabLayout tabLayout;
    public CustomViewPager viewPager;
    /**
     * Positions 0 and 1 here match the adapter's getItem and the indexes used by the two title
     * setters.
     */
    public String[] tabTitles = {"消息", "公告"};


    public static void start(Context context) {
        context.startActivity(new Intent(context, InsuredNewsActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_insured_news;
    }

    @Override
    public void initData() {
        super.initData();
        setupViewPager();

    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).titleBar(tabLayout);
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.view_pager_news);

    }

    public void setupViewPager() {
        BaseViewPagerAndTabsAdapter_new adapter = new BaseViewPagerAndTabsAdapter_new(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        // "1" and "2" are the arguments handed to the news and notice fragments;
                        // any position past 1 falls back to a news fragment.
                        return  NewsFragment.newInstance("1");

                    case 1:
                        return NotifyFragment.newNotifyInstance("2");
                    default:
                        return NewsFragment.newInstance("1");

                }
            }
        };

        // 在 Adapter 中设置 Tab 标题
        adapter.setTitles(Arrays.asList(tabTitles));

        viewPager.setAdapter(adapter);
        // Called after setAdapter, since the tab layout builds its tabs from the pager's adapter.
        tabLayout.setViewPager(viewPager);
    }


    /**
     * Example: title "3" turns tab 0's text into "通知(3)", replacing the initial "消息";
     * getTitleView(0) needs setupViewPager to have run.
     */
    public void setMessageTabTitle(String title) {
        // 设置消息 Tab 的标题
        tabLayout.getTitleView(0).setText("通知(" + title + ")");
    }

    /**
     * Example: title "5" turns tab 1's text into "公告(5)".
     */
    public void setNoticeTabTitle(String title) {
        // 设置公告 Tab 的标题
        tabLayout.getTitleView(1).setText("公告(" + title + ")");
    }


}
