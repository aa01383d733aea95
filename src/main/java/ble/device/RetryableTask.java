package ble.device;

/**
 * 重试任务抽象类
 */
public abstract class RetryableTask implements Runnable {
    /**
     * 任务重试方法
     */
    abstract public boolean shouldRetry();

    /**
     * 任务执行方法
     */
    abstract public void execute();
}
