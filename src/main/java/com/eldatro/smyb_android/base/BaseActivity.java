/*
 * Base screen for the app: onCreate runs a fixed sequence of hooks that subclasses override, from
 * layout choice through title bar, views, status bar, data and events. It owns per-screen UI state
 * (a loading spinner, error and tip dialogs, and the title bar) and tears it all down in
 * onDestroy, along with OkHttp requests tagged with TAG. A one-slot wrapper around
 * startActivityForResult delivers a single pending result to a callback instead of to
 * onActivityResult.
 */
package com.eldatro.smyb_android.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.demo.websocket.R;
import com.frame.compiler.utils.BroadCastReceiveUtils;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.utils.KeyboardUtils;
import com.frame.compiler.utils.NetworkUtils;
import com.frame.compiler.widget.loadingView.LoadingHud;
import com.frame.compiler.widget.title.OnTitleBarListener;
import com.frame.compiler.widget.title.TitleBar;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.lang.reflect.Method;
import java.util.Random;

import logging.Logger;

import app.core.AppStatus;

import dialog.ConfirmDialogHelper;
import dialog.ErrorDialog;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    public TitleBar mTitleBar;
    public ErrorDialog errorDialog;
    public ConfirmDialogHelper confirmDialogHelper;
    public LoadingHud hud;
    /**
     * Class name plus creation time in milliseconds, so the tag differs between instances; network
     * requests must carry this tag for requestCancel to reach them.
     */
    public final String TAG = getClass().getSimpleName() + System.currentTimeMillis();
    /**
     * Random code of the single pending callback-based request; it means something only while
     * mActivityCallback is set.
     */
    private int mActivityRequestCode;
    private ActivityResultCallback mActivityCallback;

    // onCreate 里的第一个运行方法
    public boolean FirstOnCreate() {
        return false;
    }

    public boolean isSetContentView() {
        return true;
    }

    public View getLayoutView() {
        // Used only when getLayoutId returns -1.
        return null;
    }

    public abstract int getLayoutId();

    public void afterSetcontentView() {
    }

    public void initTitle() {
        mTitleBar = findViewById(R.id.title_bar);
        if (mTitleBar == null) {
            return;
        }

        mTitleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(TitleBar titleBar) {
                leftTitleViewClick();
            }

            @Override
            public void onTitleClick(TitleBar titleBar) {
            }

            @Override
            public void onRightClick(TitleBar titleBar) {
                // Right-title clicks pass through a 500 ms debounce; left clicks do not.
                if (ClickUtils.isValidClick(500)) {
                    rightTitleViewClick();
                }
            }
        });
    }

    public boolean hasNeedTitle() {
        return true;
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initData(@Nullable Bundle bundle) {
    }

    public void initEvent() {
    }

    public void customClick(View view) {
    }

    // 是否正在展示loading
    public boolean isWaitShow() {
        return hud != null && hud.isShowing();
    }

    public void showWaitDialog() {
        showWaitDialog(null);
    }

    /**
     * The hud is created once and reused until hideWaitDialog drops it, so a label set earlier
     * stays when a later call passes no hint.
     */
    public void showWaitDialog(String hint) {
        if(isFinishing()){
            return;
        }
        if (hud == null) {
            hud = LoadingHud.create(this).setStyle(LoadingHud.Style.SPIN_INDETERMINATE);
        }

        if (!TextUtils.isEmpty(hint)) {
            hud.setLabel(hint);
        }
        hud.show();

    }

    public void hideWaitDialog() {
        if (hud != null&&hud.isShowing()) {
            hud.dismiss();
            // Dropping the hud means the next showWaitDialog builds a fresh one without the old
            // label.
            hud = null;
        }
    }

    public void requestCancel() {
        OkHttpUtils.getInstance().cancelTag(TAG);
    }

    public void showErrorTip(String e) {
        if (errorDialog == null) {
            errorDialog = new ErrorDialog();
        }

        // One ErrorDialog instance is reused; retry and close hand off to onRetryLoad and
        // onCloseLoad for subclasses.
        errorDialog.show(this, "提示", e, 2, "关闭", "重试", R.color.txt_color_666, R.color.color_4970e0, new ErrorDialog.ButtonListener() {
            @Override
            public void onRetry() {
                onRetryLoad();
            }

            @Override
            public void onClose() {
                onCloseLoad();
            }
        });
    }

    public void showTipDialog(String error) {
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }

        // Only onConfirm does anything: it passes the shown text to onDialogSure.
        confirmDialogHelper.show(this, "提示", error, 1, "关闭", "", R.color.color_4970e0, R.color.color_4970e0, new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                onDialogSure(error);
            }

            @Override
            public void onCancel() {
            }
        });

    }

    /**
     * 错误点击重试
     */
    public void onRetryLoad() {
    }

    /**
     * 错误点击关闭
     */
    public void onCloseLoad() {
    }

    public void rightTitleViewClick() {
        showShortToast("title右侧点击事件");
    }

    public void leftTitleViewClick() {
        onBackPressed();
        KeyboardUtils.hideKeyboard(mTitleBar);
    }


    public void setTitle(String mTitle) {
        if (mTitleBar != null)
            mTitleBar.setTitle(mTitle);
    }

    public void setRightTitleView(String rightTitle) {
        if (mTitleBar != null)
            mTitleBar.setRightTitle(rightTitle);
    }

    public void setRightIcon(Drawable drawable) {
        if (mTitleBar != null)
            mTitleBar.setRightIcon(drawable);
    }

    public void showRightView() {
        if (mTitleBar != null)
            mTitleBar.getRightView().setVisibility(View.VISIBLE);
        else
            showShortToast("控件还未初始化!");
    }

    public void hideRightView() {
        if (mTitleBar != null)
            mTitleBar.getRightView().setVisibility(View.GONE);
        else
            showShortToast("控件还未初始化!");
    }

    public void showShortToast(String msg) {
        // Nothing is shown while the activity is finishing, or for the exact texts Canceled and
        // Socket closed.
        if (isFinishing() || "Canceled".equals(msg) || "Socket closed".equals(msg))
            return;
        Logger.show(msg);
    }

    public void goFinish() {
        onBackPressed();
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    public void onCreate(@Nullable final Bundle bundle) {
        super.onCreate(bundle);

        // A status of -1 asks App to restart from the welcome screen and leaves this activity with
        // no layout and no hooks run.
        if (AppStatus.getInstance().getStatus() == -1) {
            BroadCastReceiveUtils.send(this, "send.reset.app");
            return;
        }
        // On API level 26 a translucent or floating window keeps its declared orientation; every
        // other case is locked to portrait.
        if (!(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating())) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Returning true from FirstOnCreate stops here, after orientation setup but before any
        // layout or other hook.
        if (FirstOnCreate()) return;

        if (isSetContentView()) {
            if (getLayoutId() == -1) {
                // getLayoutId returning -1 selects the view from getLayoutView instead of a
                // resource id.
                setContentView(getLayoutView());
            } else {
                setContentView(getLayoutId());
            }
        }
        afterSetcontentView();

        // Only warns; setup goes on without a network.
        if (!NetworkUtils.isConnected()) {
            showShortToast("请开启网络!");
        }

        if (hasNeedTitle()) {
            initTitle();
        }

        // initTitle has already set mTitleBar, which initImmersionBar passes to the status bar.
        // Views exist before data loads, the plain initData runs before the Bundle variant, and
        // events are wired last.
        initView();

        initImmersionBar();

        initData();

        initData(bundle);

        initEvent();
    }

    public void initImmersionBar() {
        // mTitleBar may still be null here when hasNeedTitle returned false or the layout has no
        // title_bar view.
        mImmersionBar = ImmersionBar.with(this).statusBarDarkFont(true, 0.2f)
                .titleBar(mTitleBar);
        mImmersionBar.init();
    }

    public ImmersionBar mImmersionBar;

    public boolean isImmersionBarEnabled() {
        return false;
    }


    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            // Reads the window styleable through reflection and calls
            // ActivityInfo.isTranslucentOrFloating on it; any failure leaves the result false,
            // which means portrait is applied.
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // 提示弹窗点击确定事件
    public void onDialogSure(String error) {

    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isValidClick(500)) {
            customClick(v);
        }
    }

    @Override
    public void onDestroy() {

        hideWaitDialog();
        // An empty layout replaces the content before the dialogs are dismissed and the requests
        // cancelled.
        setContentView(R.layout.layout_view_null);

        if (confirmDialogHelper != null) {
            confirmDialogHelper.dismiss();
            confirmDialogHelper = null;
        }

        if (errorDialog != null) {
            errorDialog.dismiss();
            errorDialog = null;
        }

        // Cancels every OkHttp request tagged with this instance's TAG.
        requestCancel();

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes, whether it comes from the system, from leftTitleViewClick or from
        // goFinish.
        finish();
    }

    /**
     * 获取activity处理结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The callback is cleared before it runs, so it can start another request; a code that
        // does not match, or no pending callback, goes to the superclass.
        if (mActivityCallback != null && mActivityRequestCode == requestCode) {
            ActivityResultCallback callback = mActivityCallback;
            mActivityCallback = null;
            callback.onResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * startActivityForResult
     */
    public void startActivityForResult(Class<? extends Activity> activity, ActivityResultCallback callback) {
        startActivityForResult(new Intent(this, activity), null, callback);
    }

    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        startActivityForResult(intent, null, callback);
    }

    public void startActivityForResult(Intent intent, @Nullable Bundle options, ActivityResultCallback callback) {
        // Only one callback can be pending: while one is set, further calls are ignored and start
        // nothing.
        if (mActivityCallback == null) {
            mActivityCallback = callback;
            // Codes range from 0 to 65535, within 16 bits.
            mActivityRequestCode = new Random().nextInt((int) Math.pow(2, 16));
            startActivityForResult(intent, mActivityRequestCode, options);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Every launch for a result, including those through the callback helpers, hides the
        // keyboard first.
        KeyboardUtils.hideKeyboard(this);
        super.startActivityForResult(intent, requestCode, options);
    }

    public interface ActivityResultCallback {

        void onResult(int resultCode, @Nullable Intent data);
    }


}
