/*
 * Wraps the scanned BluetoothDevice in a final public field that goes to the scan callback.
 */
package bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth device the scan saw.
 */
public class DeviceData {
    public final BluetoothDevice device;

    public DeviceData(BluetoothDevice device) {
        this.device = device;
    }
}
