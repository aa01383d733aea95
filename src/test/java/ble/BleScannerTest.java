/*
 * Three cases against BleScanner.scan, each of which first grants the Android 12 Bluetooth
 * permissions and enables the shadow adapter: a BLE scan that finds a named meter and is stopped,
 * a BLE scan that finds one and then completes after a looper idle, and a classic scan whose
 * discovery cannot start. Each ScanCallback writes what it receives into a list, so the assertions
 * check both order and count.
 */
package ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The device picker's BLE and classic scans, with Robolectric's Bluetooth shadows as the air. */
@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {
    /** An adapter whose classic discovery cannot start, as when it is busy. */
    @Implements(BluetoothAdapter.class)
    public static class ShadowBusyAdapter extends ShadowBluetoothAdapter {
        @Implementation
        protected boolean startDiscovery() {
            return false;
        }
    }

    @Test
    public void scanReportsAVisibleMeterAndStopEndsTheScan() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice meter = adapter.getRemoteDevice("C8:00:00:00:00:01");
        shadowOf(meter).setName("Glucose meter");
        BluetoothLeScanner air = adapter.getBluetoothLeScanner();
        // The shadow scanner keeps this result; the assertions below expect it to reach
        // onDeviceFound during the scan call itself.
        shadowOf(air).addScanResult(new ScanResult(meter, null, -50, 0));

        List<BluetoothDevice> found = new ArrayList<>();
        BleScanner.scan(app, "", true, 100, new ScanCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
                found.add(device);
            }

            @Override
            public void complete() {
            }
        });
        // No looper idling comes before this check, so delivery must be synchronous and the device
        // reported exactly once.
        assertEquals(List.of(meter), found);
        // While the scan runs, exactly one callback is registered with the scanner.
        assertEquals(1, shadowOf(air).getScanCallbacks().size());

        BleScanner.stop();
        // stop must unregister that callback from the scanner.
        assertTrue(shadowOf(air).getScanCallbacks().isEmpty());
    }

    @Test
    public void scanThatFoundAMeterReportsCompleteWhenItTimesOut() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice meter = adapter.getRemoteDevice("C8:00:00:00:00:02");
        shadowOf(meter).setName("Glucose meter");
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(meter, null, -50, 0));

        // An Object list lets the device and the "complete" marker share one order.
        List<Object> events = new ArrayList<>();
        BleScanner.scan(app, "", true, 10, new ScanCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
                events.add(device);
            }

            @Override
            public void complete() {
                events.add("complete");
            }
        });
        // complete arrives only after the main looper has been idled for 2 seconds, and only after
        // the device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of(meter, "complete"), events);
    }

    @Test
    @Config(shadows = ShadowBusyAdapter.class)
    public void classicScanThatCannotStartReportsComplete() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);

        List<String> events = new ArrayList<>();
        // false picks the classic scan path, the one that relies on startDiscovery.
        BleScanner.scan(app, "", false, 100, new ScanCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
                events.add(device.getAddress());
            }

            @Override
            public void complete() {
                events.add("complete");
            }
        });
        // complete is reported at once, with no looper idling and no device.
        assertEquals(List.of("complete"), events);
    }
}
