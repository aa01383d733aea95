/*
 * BluetoothService calls at most one of these for each scan.
 */
package bluetooth;

/**
 * What BluetoothService's scan reports: the first device seen, or why none was.
 */
public interface ScanCallback {
    void onDeviceFound(DeviceData deviceData);

    void onError(String errorMessage);
}
