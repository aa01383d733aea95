/*
 * Moves a Callable onto an executor and returns its task at once, before the work has run.
 */
package app.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

/** Runs a callable on an executor and completes its task with the result or the exception. */
public class TaskRunner {
    public <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        executor.execute(() -> {
            // Only Exception is caught. An Error from the callable reaches the executor's thread,
            // and neither setter runs.
            try {
                source.setResult(callable.call());
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }
}
