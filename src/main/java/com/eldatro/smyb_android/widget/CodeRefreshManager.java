/*
 * Runs a refresh button's cooldown and an optional repeating auto refresh, both on CountDownTimer.
 * triggerRefresh calls the callback, then for countdownSeconds shows a countdown label, greys the
 * text and makes the layout unclickable. When that countdown finishes, resetButtonText restores
 * the button and, if autoRefresh is set, starts a timer that calls the same callback every
 * autoRefreshDelaySeconds. The isCountingDown and canRefresh flags and the two timer fields are
 * shared by every method. The owner's lifecycle drives it: ON_STOP cancels both timers and
 * restores the button, ON_START resumes auto refresh, and ON_DESTROY calls release.
 */
package com.eldatro.smyb_android.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 刷新按钮倒计时及自动刷新管理
 */
public class CodeRefreshManager implements LifecycleObserver {
    public LifecycleOwner owner;
    // 颜色常量
    public static final int enabledTextColor = Color.parseColor("#3B71E8");
    public static final int disabledTextColor = Color.parseColor("#999999");

    public final TextView refreshTextView;
    public final LinearLayout refreshLayout;
    public final RefreshCallback refreshListener;

    public CountDownTimer autoRefreshTimer;
    public CountDownTimer countdownTimer;

    public final int autoRefreshDelaySeconds;
    public final int countdownSeconds;

    public boolean isCountingDown = false;
    public boolean canRefresh = true;
    public boolean autoRefresh = false;

    public interface RefreshCallback {
        void onRefresh();
    }

    public int normalTextColor;
    public int countdownTextColor;

    public CodeRefreshManager(LifecycleOwner owner, TextView refreshTextView, LinearLayout refreshLayout, RefreshCallback refreshListener) {
        // Defaults are a 60 second auto-refresh interval and a 10 second cooldown.
        this(owner, refreshTextView, refreshLayout, refreshListener, 60, 10);
    }

    public CodeRefreshManager(
            LifecycleOwner owner,
            TextView refreshTextView,
            LinearLayout refreshLayout,
            RefreshCallback refreshListener,
            int autoRefreshDelaySeconds,
            int countdownSeconds) {

        if (owner == null) {
            throw new IllegalArgumentException("LifecycleOwner must not be null");
        }

        if (refreshTextView == null || refreshLayout == null) {
            throw new IllegalArgumentException("TextView and LinearLayout must not be null");
        }

        this.owner = owner;
        this.refreshTextView = refreshTextView;
        this.refreshLayout = refreshLayout;
        this.refreshListener = refreshListener;
        // Both durations are clamped to at least one second, so 0 or -5 becomes 1 and no timer has
        // zero length.
        this.autoRefreshDelaySeconds = Math.max(autoRefreshDelaySeconds, 1);
        this.countdownSeconds = Math.max(countdownSeconds, 1);

        // 初始化颜色
        this.normalTextColor = enabledTextColor;
        this.countdownTextColor = disabledTextColor;

        // 注册生命周期观察者
        owner.getLifecycle().addObserver(this);

        // 初始化状态
        resetButtonText();
    }

    /**
     * 手动触发刷新
     */
    public void triggerRefresh() {
        // Taps during the cooldown are ignored. Both flags must be clear; the countdown's onFinish
        // clears them, and so does onStop, which cuts the countdown short.
        if (isCountingDown || !canRefresh) return;

        // Stops any running auto-refresh cycle so it cannot fire during the cooldown; onFinish
        // restarts it if autoRefresh is still set.
        cancelTimers();
        isCountingDown = true;
        canRefresh = false;

        if (refreshListener != null) {
            refreshListener.onRefresh();
        }

        // Multiplying by 1000L keeps the product a long, so a large seconds value cannot overflow
        // int.
        countdownTimer = new CountDownTimer(countdownSeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 9,400 ms remaining shows as 9.
                int seconds = (int) (millisUntilFinished / 1000);
                updateCountdownText(seconds);
            }

            @Override
            public void onFinish() {
                resetButtonText();
                // resetButtonText has already set canRefresh, and this clears the other flag. It
                // must run before startAutoRefresh, which returns early while isCountingDown is
                // true.
                isCountingDown = false;
                if (autoRefresh) {
                    startAutoRefresh();
                }
            }
        }.start();
    }

    /**
     * 设置是否自动刷新
     */
    public void setAutoRefresh(boolean enable) {
        this.autoRefresh = enable;
        // Auto refresh starts at once only when no cooldown is running and the owner is at least
        // STARTED. Otherwise the countdown's onFinish or onStart starts it later.
        if (enable && !isCountingDown && owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            startAutoRefresh();
        } else if (!enable) {
            // Disabling cancels only the auto-refresh timer; a running cooldown continues.
            stopAutoRefresh();
        }
    }

    /**
     * 启动自动刷新
     */
    public void startAutoRefresh() {
        if (!autoRefresh || isCountingDown) return;

        // Cancelling first keeps at most one auto-refresh timer alive.
        cancelAutoRefreshTimer();
        autoRefreshTimer = new CountDownTimer(autoRefreshDelaySeconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Only onFinish does work.
            }

            @Override
            public void onFinish() {
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                // Each finished timer arms a new one. With a delay of 60 the callback runs about
                // every 60 seconds until the timer is cancelled. These automatic calls do not
                // start the button cooldown.
                startAutoRefresh(); // 继续循环
            }
        }.start();
    }

    /**
     * 停止自动刷新
     */
    public void stopAutoRefresh() {
        cancelAutoRefreshTimer();
    }

    /**
     * 释放所有资源
     */
    public final void release() {
        cancelTimers();
        owner.getLifecycle().removeObserver(this);
        // The owner reference is dropped after the observer is removed.
        owner = null;
    }

    // ======================== 生命周期管理 ========================
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // 回到前台时，若开启了自动刷新则重新启动
        if (autoRefresh && !isCountingDown) {
            startAutoRefresh();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        // 退到后台时取消所有计时器
        cancelTimers();
        // Clearing both flags leaves the button usable when the owner returns to the foreground.
        isCountingDown = false;
        canRefresh = true;
        resetButtonText();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        release();
    }

    public final void cancelTimers() {
        cancelAutoRefreshTimer();
        cancelCountdownTimer();
    }

    public final void cancelAutoRefreshTimer() {
        if (autoRefreshTimer != null) {
            autoRefreshTimer.cancel();
            autoRefreshTimer = null;
        }
    }

    public final void cancelCountdownTimer() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public final void updateCountdownText(int seconds) {
        if (refreshTextView == null) return;

        String text = "刷新(" + seconds + "s)";
        // Text and colour are set only when they differ, so each tick avoids redundant view
        // updates.
        if (!text.equals(refreshTextView.getText().toString())) {
            refreshTextView.setText(text);
        }
        if (refreshTextView.getCurrentTextColor() != countdownTextColor) {
            refreshTextView.setTextColor(countdownTextColor);
        }

        if (refreshLayout.isClickable()) {
            // Blocks taps on the layout for the whole countdown; resetButtonText makes it
            // clickable again.
            refreshLayout.setClickable(false);
        }
    }

    public final void resetButtonText() {
        if (refreshTextView == null) return;

        String text = "刷新";
        if (!text.equals(refreshTextView.getText().toString())) {
            refreshTextView.setText(text);
        }
        if (refreshTextView.getCurrentTextColor() != normalTextColor) {
            refreshTextView.setTextColor(normalTextColor);
        }

        if (!refreshLayout.isClickable()) {
            refreshLayout.setClickable(true);
        }

        // Re-enables manual refresh together with the restored label, so every path that resets
        // the button also allows triggerRefresh again.
        canRefresh = true;
    }
}
