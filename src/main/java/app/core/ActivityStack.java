/*
 * Keeps a list of live activities, adding each on create and removing it on destroy. Other code
 * can then ask whether a screen type is open, or close every screen; AppManager calls finishAll
 * just before it ends the process. The list only fills once this instance is registered as the
 * application's lifecycle callbacks.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, kept from the activity lifecycle callbacks.
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public boolean contains(Class<? extends Activity> type) {
        for (Activity activity : activities) {
            // Matches the exact class only, so an instance of a subclass of type does not count.
            if (activity.getClass() == type) {
                return true;
            }
        }
        return false;
    }

    public void finishAll() {
        // Loops over a copy, since finishing an activity can lead to onActivityDestroyed removing
        // it from the list being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // The list is emptied at once, so the destroy callbacks that arrive later have nothing to
        // remove.
        activities.clear();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
