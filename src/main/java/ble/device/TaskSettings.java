/*
 * Plain holder for a task's name, executor, timeout in milliseconds, callback and error handler.
 */
package ble.device;

import java.util.concurrent.Executor;

public final class TaskSettings {
    public String name;
    public Executor executor;
    public long timeoutMillis;

    public TaskCallback callback;
    public ResultCallback errorHandler;
}
