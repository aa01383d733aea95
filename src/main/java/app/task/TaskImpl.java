/*
 * Completes once through a latch of one. await blocks until setResult or setException counts it
 * down.
 */
package app.task;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The Task a TaskCompletionSource completes: it holds the result or the exception. */
public class TaskImpl<TResult> extends Task<TResult> {
    private final CountDownLatch completed = new CountDownLatch(1);
    private TResult result;
    private Exception exception;

    public void setResult(TResult result) {
        // The field is written before countDown, so a thread returning from await sees the value.
        this.result = result;
        completed.countDown();
    }

    /**
     * A later setResult or setException still overwrites its field, even though the latch is
     * already at zero.
     */
    public void setException(Exception e) {
        this.exception = e;
        completed.countDown();
    }

    /** Waits until the task is complete; false when the time ran out first. */
    public boolean await(long timeoutMillis) throws InterruptedException {
        return completed.await(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public TResult getResult() {
        // Returns null before completion, and also when the work ended in an exception.
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
