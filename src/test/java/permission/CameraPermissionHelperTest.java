/*
 * Walks CameraPermissionHelper through a refused request and then an already granted one,
 * recording which PermissionCallback method runs. The first request adds a RequestFragment tagged
 * "permission-request", whose result handler is fed a denial. The second request finds the
 * permission held and answers without asking.
 */
package permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CameraPermissionHelperTest {

    private final List<String> events = new ArrayList<>();
    private final CameraPermissionHelper.PermissionCallback callback = new CameraPermissionHelper.PermissionCallback() {
        @Override
        public void onGranted() {
            events.add("granted");
        }

        @Override
        public void onNeverAskAgain(String message) {
            events.add("never");
        }
    };

    @Test
    public void grantedAtOnceOrAskedThenRefused() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new CameraPermissionHelper().requestPermissions(activity, callback, "相机权限", Manifest.permission.CAMERA);
        // The fragment is committed through the main looper, so it can be found only after idling.
        shadowOf(activity.getMainLooper()).idle();
        CameraPermissionHelper.RequestFragment asking = (CameraPermissionHelper.RequestFragment)
                activity.getSupportFragmentManager().findFragmentByTag("permission-request");
        // In this setup, a denial with request code 1 leads to onNeverAskAgain.
        asking.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});

        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        new CameraPermissionHelper().requestPermissions(activity, callback, "相机权限", Manifest.permission.CAMERA);

        // The second answer arrives with no idling, so a granted permission is reported during the
        // request call itself.
        assertEquals(Arrays.asList("never", "granted"), events);
    }
}
