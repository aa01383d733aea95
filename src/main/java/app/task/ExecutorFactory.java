/*
 * Each call builds a new executor, so callers must keep the one they get and reuse it.
 */
package app.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executors TaskExecutors holds: a pool for background work and one lightweight thread. */
public final class ExecutorFactory {
    public static ExecutorService newBackgroundExecutor() {
        // Cached pool: it creates threads on demand and reuses idle ones.
        return Executors.newCachedThreadPool();
    }

    public static Executor newLightweightExecutor() {
        // A single thread, so tasks run one at a time in the order they were submitted.
        return Executors.newSingleThreadExecutor();
    }
}
