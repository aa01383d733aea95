/*
 * Connection subclass that only stores the SNDevice passed to its constructor.
 */
package ble.device;

import com.dortano.multicriteriasdk.entity.SNDevice;

public class DeviceSession extends BleConnection {

    public SNDevice snDevice;

    public DeviceSession(BleDeviceManager controller, SNDevice device) {
        super(controller);
        this.snDevice = device;
    }
}
