/*
 * Singleton holding three shared executors: a background ExecutorService, a lightweight executor
 * and an immediate executor. The background and lightweight executors come from ExecutorFactory,
 * and the static getter returns the background one from INSTANCE.
 */
package app.task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    public static final TaskExecutors INSTANCE = new TaskExecutors();

    public final ExecutorService backgroundExecutor = ExecutorFactory.newBackgroundExecutor();
    public final Executor immediateExecutor = new ImmediateExecutor();
    public final Executor lightweightExecutor = ExecutorFactory.newLightweightExecutor();

    public static ExecutorService getBackgroundExecutor() {
        return INSTANCE.backgroundExecutor;
    }

    /**
     * Runs each runnable synchronously on the calling thread, so any exception it throws reaches
     * the caller of execute.
     */
    public static final class ImmediateExecutor implements Executor {
        @Override
        public final void execute(Runnable runnable) {
            runnable.run();
        }
    }
}
