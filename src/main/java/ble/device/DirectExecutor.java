/*
 * An Executor that runs each task at once on the calling thread, through one shared instance.
 */
package ble.device;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static DirectExecutor instance = new DirectExecutor();

    public static DirectExecutor getInstance() {
        return instance;
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }
}
