/*
 * Callers chain setName and setDelay, then call execute. execute copies the name into a
 * TaskSettings for a NamedTask, schedules that task and resets both fields.
 */
package ble.device;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * A thread pool that runs each task after a delay on a thread named for it. The name and delay
 * set before execute apply to that task only.
 */
public final class TaskExecutor {
    public final ScheduledExecutorService pool;
    public String name;
    public long delayMillis;

    public TaskExecutor(int size, int priority) {
        // Every pool thread gets the given priority. A value outside Thread.MIN_PRIORITY to
        // MAX_PRIORITY throws IllegalArgumentException when a thread is created.
        pool = Executors.newScheduledThreadPool(size, runnable -> {
            Thread thread = new Thread(runnable);
            thread.setPriority(priority);
            return thread;
        });
    }

    public TaskExecutor setName(String name) {
        this.name = name;
        return this;
    }

    public TaskExecutor setDelay(long delay, TimeUnit unit) {
        // Stored in milliseconds, so setDelay(2, SECONDS) gives 2000.
        this.delayMillis = unit.toMillis(delay);
        return this;
    }

    public void execute(Runnable task) {
        TaskSettings settings = new TaskSettings();
        settings.name = name;
        settings.executor = DirectExecutor.getInstance();
        pool.schedule(new NamedTask(settings).withRunnable(task), delayMillis, TimeUnit.MILLISECONDS);
        // Reset so that a later execute without setters runs at once and with no name. The setters
        // and execute share these fields, so one caller's chain must finish before another caller
        // starts setting.
        name = null;
        delayMillis = 0;
    }

    public static class Builder {
        public final int size;
        /**
         * Normal priority unless setPriority is called.
         */
        public int priority = Thread.NORM_PRIORITY;

        public Builder(int size) {
            this.size = size;
        }

        public static Builder create(int size) {
            return new Builder(size);
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskExecutor build() {
            return new TaskExecutor(size, priority);
        }
    }
}
