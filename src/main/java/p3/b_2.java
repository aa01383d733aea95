package p3;

import app.task.Task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The Task a TaskCompletionSource completes: it holds the result (b) or the exception (a). */
public class b_2<TResult> extends Task<TResult> {
    private final CountDownLatch completed = new CountDownLatch(1);
    private TResult result;
    private Exception exception;

    public void b(TResult result) {
        this.result = result;
        completed.countDown();
    }

    public void a(Exception e) {
        this.exception = e;
        completed.countDown();
    }

    /** Waits until the task is complete; false when the time ran out first. */
    public boolean await(long timeoutMillis) throws InterruptedException {
        return completed.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public TResult getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
