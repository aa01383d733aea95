/*
 * Keeps one waiting callback at a time. scan installs it, and the scan's events claim it through
 * take, so only the first event of the newest scan reaches the caller.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import ble.BleScanner;

/**
 * Checks that Bluetooth reaches a device, over the SDK's BLE scanner: the scan ends at the first
 * device seen, which is reported once; a scan that ends without one reports an error.
 */
public class BluetoothService {
    /** Scan time in tenths of a second. */
    public static final int SCAN_TIME = 100;
    private static final BluetoothService INSTANCE = new BluetoothService();

    private ScanCallback callback;

    public static BluetoothService getInstance() {
        return INSTANCE;
    }

    public void scan(Context context, ScanCallback callback) {
        this.callback = callback;
        // An empty filter in BLE mode. 100 tenths of a second makes a ten-second scan.
        BleScanner.scan(context, "", true, SCAN_TIME, new ble.ScanCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
                // The callback is claimed before stop, so a complete that stopping may trigger
                // finds nothing to claim and reports no error.
                ScanCallback current = take(callback);
                if (current != null) {
                    BleScanner.stop();
                    current.onDeviceFound(new DeviceData(device));
                }
            }

            @Override
            public void complete() {
                ScanCallback current = take(callback);
                if (current != null) {
                    current.onError("未发现蓝牙设备");
                }
            }
        });
    }

    /** The callback if it is still the one waiting for this scan; each scan reports once. */
    private ScanCallback take(ScanCallback expected) {
        // Compares by identity. Once a newer scan or stop has replaced or cleared the field, this
        // older scan's events are ignored.
        if (callback != expected) {
            return null;
        }
        callback = null;
        return expected;
    }

    public void stop() {
        callback = null;
        BleScanner.stop();
    }
}
