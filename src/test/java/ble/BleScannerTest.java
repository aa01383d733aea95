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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The device picker's BLE scan, with Robolectric's LE scanner shadow as the air. */
@RunWith(RobolectricTestRunner.class)
public class BleScannerTest {
    @Test
    public void scanReportsAVisibleMeterAndStopEndsTheScan() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice meter = adapter.getRemoteDevice("C8:00:00:00:00:01");
        shadowOf(meter).setName("Glucose meter");
        BluetoothLeScanner air = adapter.getBluetoothLeScanner();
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
        assertEquals(List.of(meter), found);
        assertEquals(1, shadowOf(air).getScanCallbacks().size());

        BleScanner.stop();
        assertTrue(shadowOf(air).getScanCallbacks().isEmpty());
    }
}
