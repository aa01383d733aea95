/*
 * A factory the manager can use to get a CommandAdapter for one device.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class CommandAdapterFactory extends BleProtocolHandler.HandlerFactory {
    public CommandAdapterFactory( @NonNull BleDeviceManager manager, @NonNull  SNDevice device) {
        super( manager,device);
    }

    public static CommandAdapterFactory create(@NonNull BleDeviceManager manager, @NonNull SNDevice device) {
        return new CommandAdapterFactory( manager,device);
    }
    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        // Every call returns a fresh CommandAdapter over the manager and device passed to the
        // constructor.
        return new CommandAdapter( super.controller, device);
    }
}
