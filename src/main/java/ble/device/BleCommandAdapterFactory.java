/*
 * A factory the manager can use to get a BleCommandAdapter for one device.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class BleCommandAdapterFactory extends BleProtocolHandler.HandlerFactory {
    public BleCommandAdapterFactory( @NonNull BleDeviceManager manager, @NonNull  SNDevice device) {
        super( manager,device);
    }
    public static BleCommandAdapterFactory create(@NonNull BleDeviceManager manager, @NonNull SNDevice device) {
        return new BleCommandAdapterFactory( manager,device);
    }
    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        // Each call builds a new adapter over the manager and device given to the constructor, so
        // no state is shared between calls.
        return new BleCommandAdapter( super.controller, device);
    }
}
