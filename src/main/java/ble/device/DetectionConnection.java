/*
 * Connection with no behaviour of its own: it keeps the device in snDevice and inherits everything
 * else, so received data is ignored.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

public class DetectionConnection extends BleConnection {

    public SNDevice snDevice;

    public DetectionConnection(BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller);
        snDevice = device;
    }
}
