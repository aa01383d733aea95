/*
 * Executor that runs tasks on the Android main thread. A call made on the main looper runs the
 * task at once and synchronously; a call from any other thread posts the task to a main-looper
 * Handler, which runs it later.
 */
package ble.device;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements Executor {
    public static MainThreadExecutor instance = new MainThreadExecutor();
    public Handler mainHandler;

    public MainThreadExecutor() {
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void execute(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    task.run();
                }
            });
        }
    }

    public static MainThreadExecutor getInstance() {
        return instance;
    }
}
