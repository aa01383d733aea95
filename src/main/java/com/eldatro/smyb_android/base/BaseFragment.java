/*
 * Fixes the setup order that runs once the view exists: it looks up the title bar and calls the
 * hideHeaderView hook before the init hooks. Every hook is empty here, so subclasses override only
 * what they need. The fragment owns the loading spinner, the confirm dialog helper and a
 * per-instance request tag, and onDestroy releases all three. launchForResult keeps a single
 * pending callback with a random request code, and onActivityResult matches that code before
 * handing the result over.
 */
package com.eldatro.smyb_android.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.demo.websocket.R;
import com.frame.compiler.utils.ClickUtils;
import com.frame.compiler.widget.loadingView.LoadingHud;
import com.frame.compiler.widget.title.TitleBar;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Random;

import dialog.ConfirmDialogHelper;
import logging.Logger;

/**
 * Base of the app's fragments: inflates getLayoutId(), then runs initView(root), initView(),
 * initData() and initListener() in that order; throttles clicks into onViewClick, shows the
 * loading spinner, tags requests and relays activity results.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    public interface ResultCallback {
        void onResult(int resultCode, @Nullable Intent data);
    }

    /**
     * Built from the class name and the creation time, so each instance has its own tag for
     * cancelling its requests in onDestroy.
     */
    public final String requestTag = getClass().getSimpleName() + System.currentTimeMillis();
    public View rootView;
    public TitleBar titleBar;
    public ConfirmDialogHelper confirmDialogHelper;
    public LoadingHud hud;
    private int resultRequestCode;
    private ResultCallback resultCallback;

    public abstract int getLayoutId();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title bar is found before any init hook runs, so setTitle already works inside
        // initView.
        initTitleBar();
        if (titleBar != null) {
            hideHeaderView(titleBar);
        }
        initView(view);
        initView();
        initData();
        initListener();
    }

    public void initPresenter() {
    }

    public void initView(View view) {
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initListener() {
    }

    /**
     * Called with the layout's title bar, if it has one; a fragment hosted under its activity's
     * own header hides it here.
     */
    public void hideHeaderView(View headView) {
    }

    public void initTitleBar() {
        // Null when the layout has no view with id title_bar; setTitle and hideHeaderView are then
        // skipped.
        titleBar = rootView == null ? null : rootView.findViewById(R.id.title_bar);
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void onClick(View v) {
        // A click arriving within the 500 interval checked by ClickUtils is dropped, so a double
        // tap runs onViewClick once.
        if (ClickUtils.isValidClick(500)) {
            onViewClick(v);
        }
    }

    public void onViewClick(View v) {
    }

    public void showLoading() {
        // No spinner once the activity is gone or finishing, since a dialog needs a live window.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Built once and reused, so repeated calls show the same spinner.
        if (hud == null) {
            hud = LoadingHud.create(getActivity()).setStyle(LoadingHud.Style.SPIN_INDETERMINATE);
        }
        hud.show();
    }

    public void hideLoading() {
        if (hud != null) {
            hud.dismiss();
            // Cleared so the next showLoading creates a fresh spinner.
            hud = null;
        }
    }

    public void showToast(String msg) {
        Logger.show(msg);
    }

    /**
     * Starts the screen and hands its result to callback; one result is awaited at a time.
     */
    public void launchForResult(Intent intent, ResultCallback callback) {
        resultCallback = callback;
        // Gives a code from 0 to 65535, which fits the 16 bits a fragment's request code may use.
        // A second launch before the first result replaces the callback, and the first result then
        // goes to super.
        resultRequestCode = new Random().nextInt(1 << 16);
        startActivityForResult(intent, resultRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCallback != null && requestCode == resultRequestCode) {
            // Cleared before the call, so a launchForResult made inside onResult is not wiped
            // afterwards.
            ResultCallback callback = resultCallback;
            resultCallback = null;
            callback.onResult(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        hideLoading();
        if (confirmDialogHelper != null) {
            confirmDialogHelper.dismiss();
            confirmDialogHelper = null;
        }
        // Cancels any in-flight OkHttpUtils request tagged with this fragment's requestTag.
        OkHttpUtils.getInstance().cancelTag(requestTag);
        super.onDestroy();
    }
}
