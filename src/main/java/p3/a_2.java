package p3;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executors TaskExecutors holds: a pool for background work and one lightweight thread. */
public final class a_2 {
    public static ExecutorService a() {
        return Executors.newCachedThreadPool();
    }

    public static Executor b() {
        return Executors.newSingleThreadExecutor();
    }
}
