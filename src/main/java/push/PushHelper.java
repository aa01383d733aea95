// Stand-in for the app's push start-up over Umeng push (not runnable here): registers nothing.
package push;

import android.content.Context;
import android.util.Log;

/**
 * Plain stand-in for the push start-up (Umeng push cannot run here): registers nothing.
 */
public class PushHelper {
    /**
     * Eager singleton; getInstance always returns this object.
     */
    private static final PushHelper INSTANCE = new PushHelper();

    public static PushHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Only writes an info log; the context is not read, so repeated calls change nothing.
     */
    public void init(Context context) {
        Log.i("PushHelper", "push start-up skipped: no push service here");
    }
}
