/*
 * Receives either the result of an operation or the throwable that ended it.
 */
package ble.device;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(Throwable exception);
}
