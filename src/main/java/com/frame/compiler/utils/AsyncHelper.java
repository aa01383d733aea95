/*
 * Runs a callback's doInBackground on ThreadUtils' executor and posts its result to onResult on
 * the main thread.
 */
package com.frame.compiler.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import thread.ThreadUtils;

/**
 * Runs work off the main thread and hands the result back on it.
 */
public class AsyncHelper {

    public interface AsyncCallback<T> {
        T doInBackground() throws Throwable;

        void onResult(@Nullable T data);
    }

    /**
     * A failure in doInBackground delivers null.
     */
    public static <T> void execute(final AsyncCallback<T> callback) {
        // Bound to the main looper rather than the caller's, so execute may be called from any
        // thread.
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadUtils.getExecutor().execute(() -> {
            T result = null;
            try {
                result = callback.doInBackground();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            // Copied into a final local so the posted lambda can capture it. onResult always runs,
            // so null means either a failure or a null result.
            final T data = result;
            main.post(() -> callback.onResult(data));
        });
    }
}
