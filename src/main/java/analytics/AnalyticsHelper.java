// Stand-in for the app's analytics start-up over Umeng (not runnable here): logs only.
package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the analytics start-up (Umeng analytics cannot run here): logs the start,
 * sends nothing.
 */
public class AnalyticsHelper {
    /**
     * Created eagerly with the class, and getInstance always returns this same object.
     */
    private static final AnalyticsHelper INSTANCE = new AnalyticsHelper();

    public static AnalyticsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Only writes appId and debug to the log under the tag AnalyticsHelper. The context is never
     * used and nothing else is started.
     */
    public void init(Context context, String appId, boolean debug) {
        Log.i("AnalyticsHelper", "analytics started appId=" + appId + " debug=" + debug);
    }
}
