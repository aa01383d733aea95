/*
 * A BleConnection bound to the manager that also holds the SNDevice it serves.
 */
package ble.device;

import com.dortano.multicriteriasdk.entity.SNDevice;

public class BaseDeviceAdapter extends BleConnection {
    public SNDevice device;
    public BaseDeviceAdapter(BleDeviceManager manager, SNDevice device) {
        super(manager);
        this.device = device;
    }
}
