/*
 * Tracks whether any activity of the application is started and reports the changes to a listener.
 * Each onActivityStarted raises a static counter and each onActivityStopped lowers it. Only the
 * step to 1 fires onAppForeground, only the step to 0 fires onAppBackground, and a static flag
 * keeps the latest state for isForeground.
 */
package com.demo.websocket;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.concurrent.atomic.AtomicInteger;

public class AppLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onAppForeground();
        void onAppBackground();
    }

    /**
     * Static, so every observer instance shares one count and one flag.
     */
    private static final AtomicInteger runningActivities = new AtomicInteger(0);
    private static boolean isAppForeground = false;
    private final ForegroundListener listener;

    public AppLifecycleObserver(Application application, ForegroundListener listener) {
        this.listener = listener;
        // Registering here means that constructing the observer is enough to start receiving
        // callbacks.
        application.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        int count = runningActivities.incrementAndGet();
        // Testing for equality rather than greater-than makes the 0 to 1 step fire once; later
        // starts while visible only raise the count.
        if (count == 1) {
            // 从 0 → 1 切到前台
            isAppForeground = true;
            if (listener != null) listener.onAppForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        int count = runningActivities.decrementAndGet();
        if (count == 0) {
            // 从 1 → 0 切到后台
            isAppForeground = false;
            if (listener != null) listener.onAppBackground();
        }
    }

    public static boolean isForeground() {
        return isAppForeground;
    }

    // 下面方法可以留空
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {}
    @Override
    public void onActivityResumed(Activity activity) {}
    @Override
    public void onActivityPaused(Activity activity) {}
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
    @Override
    public void onActivityDestroyed(Activity activity) {}
}
