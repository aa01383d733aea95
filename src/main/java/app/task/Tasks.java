/*
 * Runs a Callable on the shared background executor through a static TaskRunner, which callers may
 * replace.
 */
package app.task;

import java.util.concurrent.Callable;

public class Tasks {
    public static TaskRunner taskRunner = new TaskRunner();
    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return taskRunner.call(TaskExecutors.getBackgroundExecutor(), callable);
    }
}
