/*
 * Runs the insured user's four-tab home screen: a view pager of four fragments switched by a
 * custom bottom tab bar, where the health-record and mine tabs stay blocked until the user is
 * logged in. initData reads the start tab from the intent, starts text-to-speech and the OCR token
 * request, and asks for notification permission until a stored flag says it was answered, before
 * building the pager and tabs. While the activity is resumed it listens for websocket message
 * broadcasts and opens a settlement result screen for messages of type "1". The window's
 * FLAG_SECURE is set only while page 0 (the wallet) is shown, both on page selection and on
 * resume, so screenshots are blocked there alone. Each back press shows a toast, and the app exits
 * when ClickUtils.isFirstClick(2000) reports the press is not a first click.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.demo.websocket.WebSocketManager;
import com.frame.compiler.utils.BroadCastReceiveUtils;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.StringUtils;
import com.frame.compiler.utils.viewPage.BaseViewPagerAdapter;
import com.frame.compiler.widget.CustomViewPager;
import com.frame.compiler.widget.costomBottomTab.CustomBottomTabLayout;
import com.frame.compiler.widget.costomBottomTab.TabItem;
import com.gyf.immersionbar.ImmersionBar;
import com.eldatro.smyb_android.R;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.ui.insured.fragment.InsuranceWalletFragment;
import com.eldatro.smyb_android.ui.insured.fragment.InsuredMineFragment;
import com.eldatro.smyb_android.ui.insured.fragment.InsuredZoneFragment;
import com.eldatro.smyb_android.ui.insured.fragment.MyHealthRecordFragment;
import com.umeng.analytics.MobclickAgent;

import permission.CameraPermissionHelper;



import logging.Logger;

import app.core.AppManager;
import app.core.InsuredUserDb;
import app.core.KvStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class InsuredMainActivity extends BaseActivity implements TextToSpeech.OnInitListener {
    /**
     * Bound in initView; tab clicks change its page without animation, while setCurrentTab and
     * onNewIntent use the default setCurrentItem.
     */
    public CustomViewPager viewPager;
    public CustomBottomTabLayout bottomTabLayout;

    // 底部Tab数据

    public String[] tabTitles = {"居民钱包", "健康档案", "医保专区", "我的"};
    public int[] tabIcons = {R.drawable.ic_tab_wallet, R.drawable.ic_tab_health, R.drawable.ic_tab_zone, R.drawable.ic_tab_mine};
    public int[] tabSelectedIcons = {R.drawable.ic_tab_wallet_selected, R.drawable.ic_tab_health_selected, R.drawable.ic_tab_zone_selected, R.drawable.ic_tab_mine_selected};


    /**
     * Both are color resource ids handed to TabItem, not resolved color values.
     */
    public int tabNormalColor = R.color.color_tab_normal;  // 文字正常颜色
    public int tabSelectedColor = R.color.color_common_main;
    public List<TabItem> tabItems = new ArrayList<>();
    public TextToSpeech textToSpeech;
    /**
     * Maps the TTS stream key to the notification audio stream.
     */
    public HashMap speechParams;
    /**
     * Start tab from the launching intent's "currentTab" extra, 0 when the extra is absent.
     */
    public int currentTab;

    /**
     * currentTab is the page position: 0 wallet, 1 health record, 2 insurance zone, 3 mine.
     */
    public static void start(Context context, int currentTab) {
        Intent intent = new Intent(context, InsuredMainActivity.class);
        intent.putExtra("currentTab", currentTab);
        context.startActivity(intent);


    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData() {
        currentTab = getIntent().getIntExtra("currentTab", 0);


        super.initData();

        speechParams = new HashMap<>();
        speechParams.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_NOTIFICATION));
        // Passes this activity as the OnInitListener, so onInit runs once the engine has finished
        // starting, after initData returns.
        textToSpeech = new TextToSpeech(this, this);
        initOcr();
        // "0" is also the default when nothing is stored; onGranted and onDenied both write "1",
        // so the prompt repeats on later launches only while neither callback has run.
        if (KvStore.getString("getNotificationPermission", "0").equals("0")) {
            requestNotificationPermission();
        }
        // Order matters. The adapter must be on viewPager before initBottomTabs links the tab
        // layout to it. Both must exist before setCurrentTab picks the start page.
        initViewPager();
        initBottomTabs();
        setCurrentTab(currentTab);
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(false).statusBarDarkFont(true, 0.2f).titleBar(mTitleBar);
        mImmersionBar.init();
    }

    @Override
    public void initView() {
        super.initView();
        viewPager = findViewById(R.id.view_pager_main);
        bottomTabLayout = findViewById(R.id.bottomTabLayout);
    }


    public CameraPermissionHelper notificationPermissionHelper;


    public final void requestNotificationPermission() {
        // Does nothing when the permission is already held; the helper is created on first need
        // and then reused.
        if (!CameraPermissionHelper.hasPermission(this, Manifest.permission.POST_NOTIFICATIONS)) {
            if (notificationPermissionHelper == null) {
                notificationPermissionHelper = new CameraPermissionHelper();
            }
            notificationPermissionHelper.requestPermissions(
                    this,
                    new CameraPermissionHelper.PermissionCallback() {
                        @Override
                        public void onRationale(String message) {
                        }

                        @Override
                        public void onGranted() {
                            // 存储在本地
                            KvStore.putString("getNotificationPermission", "1");


                        }

                        @Override
                        public void onDenied(String message) {
                            // A denial also stores "1", so the user is not asked again on later
                            // launches, only told once by the toast.
                            KvStore.putString("getNotificationPermission", "1");

                            showShortToast("通知栏权限申请失败");
                        }
                    },
                    "通知栏权限:收到消息推送时,没有该权限将不能收到消息提示。",
                    Manifest.permission.POST_NOTIFICATIONS
            );
        }
    }


    public final void initOcr() {
        // Both callbacks only log; the token is kept by the OCR singleton, not by this activity.
        OCR.getInstance(this).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                Log.e("baiduOcr", "licence方式获取token成功");
            }

            @Override
            public void onError(OCRError error) {
                Log.e("baiduOcr", "licence方式获取token失败==" + error.getMessage());

            }
        }, getApplicationContext());
    }


    public final void initBottomTabs() {
        // Clearing first keeps a repeated call from doubling the tab list.
        tabItems.clear();
        for (int i = 0; i < tabIcons.length; i++) {
            TabItem item = new TabItem(
                    tabTitles[i],
                    tabNormalColor,
                    tabSelectedColor,
                    tabIcons[i],
                    tabSelectedIcons[i],
                    null,
                    null
            );
            tabItems.add(item);

        }

        bottomTabLayout.setBottomTabData(tabItems);

        // onTabSelect moves the pager itself and returns false for a blocked tab, true otherwise.
        bottomTabLayout.setupWithViewPager(viewPager, new CustomBottomTabLayout.TabSelectListener() {
            @Override
            public boolean onTabSelect(int position) {
                // 健康档案和我的需要先登录
                if (position == 1 || position == 3) {
                    if (InsuredUserDb.isLoggedIn()) {
                        viewPager.setCurrentItem(position, false);
                        updateStatusBar(position);
                    } else {
                        showShortToast("请先登录");
                        if(StringUtils.isEmpty(KvStore.getString("finger_login_key",""))) {
                            InsuredLoginActivity.launch(InsuredMainActivity.this, 1);
                        }else {

                            FingerprintloginActivity.start(InsuredMainActivity.this,1);
                        }
                        return false;
                    }
                } else {
                    viewPager.setCurrentItem(position, false);
                    updateStatusBar(position);
                }

                return true;
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted tab in step when the page changes by swipe or by
                // setCurrentItem.
                bottomTabLayout.setCurrentTab(position);
            }
        });
    }

    public final void initViewPager() {

        // The adapter is built with count tabTitles.length (4); getItem makes a new fragment for
        // each position, so the null default is not reached for positions 0 to 3.
        BaseViewPagerAdapter baseViewPagerAdapter = new BaseViewPagerAdapter(getSupportFragmentManager(), tabTitles.length) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return InsuranceWalletFragment.newInstance();

                    case 1:
                        return MyHealthRecordFragment.newInstance();

                    case 2:
                        return InsuredZoneFragment.newInstance();

                    case 3:
                        return InsuredMineFragment.newInstance();

                    default:
                        return null;
                }
            }
        };

        // 设置页面缓存

        viewPager.setOffscreenPageLimit(3);

        viewPager.setAdapter(baseViewPagerAdapter);



        // 页面切换时设置截图标志

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setSecureFlag(true);
                } else {
                    setSecureFlag(false);

                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }


    /**
     * The null checks let this run before initView has bound the views; no login check or
     * status-bar update happens on this path.
     */
    public void setCurrentTab(int currentTab) {
        if (bottomTabLayout != null) {
            bottomTabLayout.setCurrentTab(currentTab);
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(currentTab);
        }
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void onBackPressed() {
        showShortToast(getString(R.string.press_again_to_exit));
        // MobclickAgent.onKillProcess is called before exitApp so Umeng analytics can save its
        // data before the process ends.
        if (!ClickUtils.isFirstClick(2000)) {
            MobclickAgent.onKillProcess(this);

            AppManager.getInstance().exitApp();
        }
    }


    // 更新状态栏样式的方法
    public final void updateStatusBar(int position) {
        // Pages 0 and 3 get light status-bar text, pages 1 and 2 dark. Only tab clicks call this;
        // swipes and setCurrentTab do not.
        switch (position) {

            case 0:
                // 居民钱包
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .transparentStatusBar()
                        .init();
                break;

            case 1:
                // 健康档案
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .transparentStatusBar()
                        .init();
                break;
            case 2:
                // 医保专区
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)
                        .transparentStatusBar()
                        .init();
                break;
            case 3:
                // 我的
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .transparentStatusBar()
                        .init();

                break;
        }
    }


    // 设置屏幕截图标志

    public void setSecureFlag(boolean isSecure) {
        Window window = getWindow();

        if (isSecure) {
            // 设置 FLAG_SECURE，禁止截图
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            // 去除 FLAG_SECURE，允许截图
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stop then shutdown releases the engine; nulling the field keeps later code from using a
        // shut-down instance.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
    }

    @Override
    public void onInit(int status) {
        // Pitch and rate of 1.0 are the engine's normal values; on a failed init nothing is
        // configured.
        if (status == TextToSpeech.SUCCESS) {
            //语调
            textToSpeech.setPitch(1.0f);
            //语速
            textToSpeech.setSpeechRate(1.0f);
            HashMap<String, String> clipMap = new HashMap<>();
            clipMap.put(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_NOTIFICATION));

            //支持中文
            int result = textToSpeech.setLanguage(Locale.CHINA);
            // A missing or unsupported Chinese voice is only logged; the engine stays in use with
            // its current language.
            if (result == TextToSpeech.LANG_MISSING_DATA ||
                    result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Logger.show("数据丢失或不支持");
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reaching the running activity jumps to its "currentTab", or to tab 0 when
        // the extra is missing.
        setCurrentTab(intent.getIntExtra("currentTab", 0));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here, paired with registering in onResume, means websocket messages are
        // handled only while this screen is in the foreground.
        WebSocketManager.getInstance(this).unregisterReceiver(messageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        WebSocketManager.getInstance(this).registerReceiver(this, messageReceiver, new IntentFilter("com.demo.websocket.ACTION_MESSAGE"));
        // Re-applied on resume because onPageSelected fires only when the page changes, not when
        // the activity comes back.
        if (viewPager.getCurrentItem() == 0) {
            setSecureFlag(true);
        } else {
            setSecureFlag(false);

        }

    }


    public BroadCastReceiveUtils typeReceiver = new BroadCastReceiveUtils() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String typeId = intent.getStringExtra("type");
            switch (typeId) {
                case "1":
                    break;
                default:
                    break;
            }
        }
    };

    public BroadCastReceiveUtils notifyClickReceiver = new BroadCastReceiveUtils() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 自定义消息点击事件
            String type = intent.getStringExtra("type");
            String notify_text = intent.getStringExtra("notifiy_text");
            String extras = intent.getStringExtra("extras");
            switch (type) {
                case "onNotifyMessageOpened":
                    if (!StringUtils.isEmpty(extras)) {

                    }
                    break;
            }
        }
    };


    public BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries a JSON string under "extra_message"; the same action string is
            // registered in onResume.
            String message = intent.getStringExtra("extra_message");
            Log.e("66666", "msg:" + message);

            try {
                // Any parse error, or a missing "type" (a switch on a null String throws
                // NullPointerException), lands in the catch below and the message is dropped.
                JSONObject jsonObject = JSON.parseObject(message);
                String type = jsonObject.getString("type");

                switch (type) {
                    case "1":
                        // For type "1", the hospital name, the amount paid from the account and
                        // the remaining balance are passed as strings to SettleResultActivity.
                        String hospital = jsonObject.getString("hpname");
                        String amountDeducted = jsonObject.getString("smAccountPay");
                        String remainingBalance = jsonObject.getString("smBalance");
                        SettleResultActivity.start(InsuredMainActivity.this, hospital, amountDeducted, remainingBalance);
                        break;
                    default:
                        break;
                }

            } catch (Exception ignored) {

            }
        }
    };
}
