/*
 * Listener for one scan. Implementers must supply onDeviceFound and complete; onScanRecord does
 * nothing unless overridden.
 */
package ble;

import android.bluetooth.BluetoothDevice;

/**
 * What a Bluetooth scan reports: each device found, then the end of the scan.
 */
public interface ScanCallback {
    void onDeviceFound(BluetoothDevice device);

    void complete();

    /** A BLE device's scan record, reported just before onDeviceFound. */
    default void onScanRecord(BluetoothDevice device, byte[] scanRecord) {
    }
}
