package logging;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.frame.compiler.utils.AppContextHolder;

/**
 * User-facing messages: each is logged and shown as a short Toast (on the main thread).
 */
public class Logger {
    private static final String TAG = "Logger";

    public static void show(final String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Log.i(TAG, msg);
        if (AppContextHolder.context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(AppContextHolder.context, msg, Toast.LENGTH_SHORT).show());
    }
}
