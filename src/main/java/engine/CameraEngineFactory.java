package engine;

import com.luck.picture.lib.interfaces.OnCameraInterceptListener;

/**
 * The camera the pickers open: the system camera, so nothing is intercepted.
 */
public class CameraEngineFactory {
    public static OnCameraInterceptListener create() {
        return new OnCameraInterceptListener() {
        };
    }
}
