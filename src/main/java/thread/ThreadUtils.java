/*
 * Offers a main-thread check and one lazily created cached thread pool, shared by all callers
 * through a synchronized getter.
 */
package thread;

import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    /**
     * 判断是否为主线程
     */
    public static boolean isMainThread() {
        // A thread without a Looper gets null here and so reports false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    private static ExecutorService executor;

    /**
     * Shared background executor for file and bitmap work.
     */
    public static synchronized Executor getExecutor() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }
}
