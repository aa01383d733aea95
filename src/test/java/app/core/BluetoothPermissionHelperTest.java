/*
 * Runs BluetoothPermissionHelper.request on a live AboutUsActivity against Robolectric's Bluetooth
 * shadows. setUp grants the permissions and turns the adapter on, addDevice puts meters on the
 * air, and each request is followed by an 11-second main-looper idle so any timed step in the
 * helper has run. The callback only records answers, so the test checks how many arrive as well as
 * which.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.eldatro.smyb_android.ui.insured.activity.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The meter screens' Bluetooth check: one answer per request, whatever the air holds. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPermissionHelperTest {
    final List<String> answers = new ArrayList<>();
    final BluetoothPermissionHelper.Callback callback = new BluetoothPermissionHelper.Callback() {
        @Override
        public void onGranted() {
            answers.add("granted");
        }

        @Override
        public void onDenied() {
            answers.add("denied");
        }
    };
    AboutUsActivity screen;
    BluetoothLeScanner air;

    @Before
    public void setUp() {
        AppStatus.getInstance().setStatus(1);
        // Grants the three Android 12 Bluetooth runtime permissions in the shadow application, so
        // any check of them passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        air = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        // setup() takes the activity through create, start and resume.
        screen = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
    }

    void addDevice(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // Adds a ScanResult with no scan record, rssi -50 and timestamp 0 to the shadow scanner's
        // results.
        shadowOf(air).addScanResult(new ScanResult(device, null, -50, 0));
    }

    @Test
    public void noDeviceInRangeGivesAMessageAndTwoDevicesGiveOneAnswer() {
        new BluetoothPermissionHelper().request(screen, "1", callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // With nothing on the air, the request gives no answer either way and only a toast is
        // shown.
        assertEquals(List.of(), answers);
        assertEquals("未发现蓝牙设备", ShadowToast.getTextOfLatestToast());

        addDevice("C8:00:00:00:00:01", "Meter A");
        addDevice("C8:00:00:00:00:02", "Meter B");
        new BluetoothPermissionHelper().request(screen, "2", callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // answers spans both requests, so this also proves the first request never answered later;
        // two meters in range still give one "denied", not one per device.
        assertEquals(List.of("denied"), answers);
        // No scan callback stays registered, so the helper's scan was stopped.
        assertEquals(0, shadowOf(air).getScanCallbacks().size());
    }
}
