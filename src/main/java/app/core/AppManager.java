/*
 * Finishes every tracked activity through ActivityStack, then kills its own process, so nothing
 * after exitApp in the caller runs.
 */
package app.core;

import android.os.Process;

/**
 * Leaves the app: closes every open screen, then ends the process.
 */
public class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void exitApp() {
        ActivityStack.getInstance().finishAll();
        Process.killProcess(Process.myPid());
    }
}
