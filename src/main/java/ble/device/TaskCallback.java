/*
 * Three notices about a single run, each given the thread's name.
 */
package ble.device;

/**
 * What a named task reports about its run, by thread name.
 */
public interface TaskCallback {
    void onStart(String threadName);

    void onError(String threadName, Throwable throwable);

    void onFinish(String threadName);
}
