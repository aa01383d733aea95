package thread;

import android.os.Looper;

public class ThreadUtils {

    /**
     * 判断是否为主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

}
