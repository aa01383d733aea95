/*
 * Supplies a ClockSyncConnection as the handler for a device, through either create or the
 * constructor.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class ClockSyncFactory extends BleProtocolHandler.HandlerFactory {
    public ClockSyncFactory( @NonNull BleDeviceManager manager, @NonNull  SNDevice device) {
        super( manager,device);
    }

    public static ClockSyncFactory create(@NonNull BleDeviceManager manager, @NonNull SNDevice device) {
        return new ClockSyncFactory( manager,device);
    }
    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        // super.controller is the inherited controller field. Each call builds a new connection.
        return new ClockSyncConnection( super.controller, device);
    }
}
