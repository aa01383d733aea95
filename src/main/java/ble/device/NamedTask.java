/*
 * Runnable that names its thread and reports its lifecycle to a ForwardingCallback built from the
 * settings' callback, executor and error handler.
 */
package ble.device;

import java.util.concurrent.Callable;

public final class NamedTask implements Runnable {
    public Callable callable;
    public Runnable runnable;
    public ForwardingCallback callback;
    public String threadName;

    public NamedTask(TaskSettings settings) {
        this.threadName = settings.name;
        callback = new ForwardingCallback(settings.callback, settings.executor, settings.errorHandler);
    }

    @Override
    public void run() {
        ThreadUtil.setThreadNameAndHandler(Thread.currentThread(), threadName, callback);
        callback.onStart(threadName);
        // If runnable is set it runs; otherwise the callable runs, with its result going to
        // onSuccess and any exception to onError. onFinish follows either path. An exception from
        // the runnable skips onFinish and reaches the uncaught handler installed above, unless
        // something catches it first.
        if (runnable != null) {
            runnable.run();
        } else if (callable != null) {
            try {
                Object result = callable.call();
                //汇报成功
                callback.onSuccess(result);
            } catch (Exception e) {
                callback.onError(threadName, e);
            }
        }
        callback.onFinish(threadName);
    }

    public NamedTask withRunnable(Runnable runnable) {
        this.runnable = runnable;
        return this;
    }
}
