/*
 * Holds one int flag for the whole process, through a single instance created eagerly.
 */
package app.core;

/**
 * Whether the process went through the splash screen: -1 until WelcomeActivity sets 1, so a
 * screen restored into a killed-and-recreated process sends the app back to the splash.
 */
public class AppStatus {
    private static final AppStatus INSTANCE = new AppStatus();
    /**
     * Back at -1 whenever the process starts anew. setStatus takes any value and never checks it.
     */
    private int status = -1;

    public static AppStatus getInstance() {
        return INSTANCE;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
