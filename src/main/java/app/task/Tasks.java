package app.task;

import java.util.concurrent.Callable;

public class Tasks {
    public static p3.c_2 taskRunner = new p3.c_2();
    /**
     * Runs the callable on the shared background executor and returns its task.
     */
    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        return taskRunner.a(TaskExecutors.getBackgroundExecutor(), callable);
    }
}
