/*
 * forBrand wraps the given context, and open sends the system's ACTION_SECURITY_SETTINGS intent
 * from it.
 */
package settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Opens the page where the user sets up a screen lock and fingerprints. Every brand gets the
 * system's security settings.
 */
public class SettingsNavigator {
    private final Context context;

    private SettingsNavigator(Context context) {
        this.context = context;
    }

    public static SettingsNavigator forBrand(Context context, String brand) {
        return new SettingsNavigator(context);
    }

    public void open() {
        Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as the Application; an Activity context starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
