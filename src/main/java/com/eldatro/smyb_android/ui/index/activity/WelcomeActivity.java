/*
 * Splash screen that gates entry on privacy consent. Shortly after setup it reads a stored flag.
 * When the flag is unset it shows a non-dismissable PrivacyAgreementPop with this activity as
 * listener; the pop's callbacks open the agreement pages, exit the app, or start analytics and
 * push and then continue. Once consent is on record it goes straight to InsuredMainActivity and
 * finishes.
 */
package com.eldatro.smyb_android.ui.index.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.demo.websocket.R;
import com.gyf.immersionbar.ImmersionBar;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.MyWebViewActivity;
import com.eldatro.smyb_android.ui.insured.activity.InsuredMainActivity;
import com.eldatro.smyb_android.widget.pop.PrivacyAgreementPop;
import com.umeng.analytics.MobclickAgent;

import analytics.AnalyticsHelper;
import app.core.AppManager;
import app.core.KvStore;
import push.PushHelper;
import app.core.AppStatus;

public class WelcomeActivity extends BaseActivity implements PrivacyAgreementPop.AgreementListener {
    public ImageView logoView;
    public PrivacyAgreementPop privacyPop;

    @Override
    public int getLayoutId() {
        return R.layout.smy_activity_welcome;
    }

    @Override
    public void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    public boolean hasNeedTitle() {
        return false;
    }

    @Override
    public void afterSetcontentView() {
        // 去掉窗口的背景
        getWindow().setBackgroundDrawable(null);
    }

    @Override
    public boolean FirstOnCreate() {
        // A non-root copy started by the launcher's MAIN intent means the app's task already
        // exists, so this copy finishes and returns true instead of showing a second splash. Every
        // other start returns false.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void initData() {
        super.initData();
        // Posting through the logo view runs the check on the UI thread 300 ms later.
        logoView.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPrivacyAgreement();
            }
        }, 300L);
    }

    @Override
    public void initView() {
        super.initView();
        logoView = findViewById(R.id.logo_view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the status is in place before any base-class creation work
        // runs.
        AppStatus.getInstance().setStatus(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is cleared before dismissal so the pop cannot call back into the destroyed
        // activity.
        if (privacyPop != null) {
            privacyPop.clearListener();
            privacyPop.dismiss();
            privacyPop = null;
        }
    }

    public void enterMainActivity() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The transition call must follow the start call to apply to it; finishing removes
                // the splash from the back stack.
                InsuredMainActivity.start(WelcomeActivity.this, 0);
                overridePendingTransition(R.anim.screen_zoom_in, R.anim.screen_zoom_out);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so it never closes the splash; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 检查隐私政策是否已同意，若未同意则弹窗提示，否则进入主页
     */
    public final void checkPrivacyAgreement() {
        // A missing or false flag counts as no consent. Outside taps and Back are both disabled on
        // the pop.
        if (!KvStore.getBoolean("privacyAgreemen")) {
            privacyPop = new PrivacyAgreementPop(this, this);
            privacyPop.setOutSideDismiss(false).setBackPressEnable(false).showPopupWindow();
        } else {
            updateDataAndEnter();
        }
    }

    /**
     * 显示并关闭等待框后进入主页
     */
    public final void updateDataAndEnter() {
        // The dialog is hidden in the same call that shows it, with no work in between.
        showWaitDialog("数据更新中...");
        hideWaitDialog();
        enterMainActivity();
    }

    /**
     * 隐私政策对话框点击取消按钮时的处理逻辑
     */
    @Override
    public void onCancel() {
        // Declining consent reports the process end to Umeng analytics and then exits the app
        // through AppManager.
        MobclickAgent.onKillProcess(this);
        AppManager.getInstance().exitApp();
    }

    /**
     * 用户同意隐私政策后初始化第三方SDK，并进入主页
     */
    @Override
    public void onAgree() {
        // The SDKs are started only here, after consent, and before entering the main screen.
        AnalyticsHelper.getInstance().init(getApplication(), "YOUR_APP_ID", false);
        PushHelper.getInstance().init(getApplication());

        updateDataAndEnter();
    }

    @Override
    public void onCloseLoad() {
        super.onCloseLoad();
        // Same exit path as onCancel.
        MobclickAgent.onKillProcess(this);
        AppManager.getInstance().exitApp();
    }

    /**
     * 隐私政策弹窗中用户协议点击事件监听方法
     */
    @Override
    public void onUserAgreementClick() {
        // Opens the page in the in-app web view without touching the consent flag or the pop.
        MyWebViewActivity.newInstance(this, "用户协议", "http://insured-api.example:38858/用户协议.html", true, false);

    }

    /**
     * 隐私政策弹窗中隐私政策点击事件监听方法
     */
    @Override
    public void onPrivacyPolicyClick() {
        MyWebViewActivity.newInstance(this, "隐私政策", "http://insured-api.example:38858/隐私政策.html", true, false);
    }
}
