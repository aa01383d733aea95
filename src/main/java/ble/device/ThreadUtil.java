/*
 * Thread helpers: one names a thread and routes its uncaught exceptions to a task callback, and
 * another checks text for null or emptiness. hasAndroidApi records once, at class load, whether
 * android.os.Build can be loaded.
 */
package ble.device;

public final class ThreadUtil {
    public static boolean hasAndroidApi;
    static {
        boolean hasApi;
        try {
            Class.forName("android.os.Build");
            hasApi = true;
        } catch (Exception e) {
            hasApi = false;
        }
        hasAndroidApi = hasApi;
    }

    public static void setThreadNameAndHandler(Thread thread, String name, TaskCallback callback) {
        thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // With a null callback, an uncaught exception stops at this handler and is
                // reported nowhere.
                if (callback != null) {
                    callback.onError(name, e);
                }
            }
        });
        thread.setName(name);
    }

    public static boolean isBlank(CharSequence sequence) {
        // Whitespace-only text counts as not blank.
        return sequence == null || sequence.length() == 0;
    }
}
