package ble.device;

import java.util.concurrent.Executor;

/**
 * 在指定执行器上转发回调
 **/
public final class ForwardingCallback implements TaskCallback, ResultCallback {
    /**
     * Start, finish and named error calls go to the delegate; success and error calls go to the
     * fallback. Each call is posted to the executor, and a null target drops the call.
     */
    public TaskCallback delegate;
    public Executor executor;
    public ResultCallback fallback;

    public ForwardingCallback(TaskCallback delegate, Executor executor, ResultCallback fallback) {
        this.delegate = delegate;
        this.executor = executor;
        this.fallback = fallback;
    }

    @Override
    public void onError(Throwable tx) {
        // With no fallback, errors are dropped.
        if (fallback == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fallback.onError(tx);
            }
        });
    }

    @Override
    public void onSuccess(Object res) {
        if (fallback == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // An exception from the fallback's onSuccess is not rethrown. It is posted again
                // as a separate onError task on the same executor.
                try {
                    fallback.onSuccess(res);
                } catch (Throwable tx) {
                    onError(tx);
                }
            }
        });
    }

    @Override
    public void onError(String msg, Throwable tx) {
        // A failure reaches both targets: the fallback's onError is posted first, then the
        // delegate's onError.
        onError(tx);
        if (delegate == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.onError(msg, tx);
            }
        });
    }

    @Override
    public void onStart(String message) {
        if (delegate == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.onStart(message);
            }
        });
    }

    @Override
    public void onFinish(String message) {
        if (delegate == null) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                delegate.onFinish(message);
            }
        });
    }

}
