/*
 * Chooses the handler type for a device by its data protocol code and builds it over the manager
 * and device given at construction.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class PchAdapterFactory extends BleProtocolHandler.HandlerFactory {
    public PchAdapterFactory( @NonNull BleDeviceManager manager, @NonNull  SNDevice device) {
        super( manager,device);
    }

    public static PchAdapterFactory create(@NonNull BleDeviceManager manager, @NonNull SNDevice device) {
        return new PchAdapterFactory( manager,device);
    }
    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        // Only DEVICE_PCH_50_BLE gets a DetectionSession; every other code falls through to
        // ReadCommandDevice, so this never returns null.
        if (device.getDataProtocolCode().equals(SNDevice.DEVICE_PCH_50_BLE)){
            return new DetectionSession( super.controller, device);
        }
        return new ReadCommandDevice( super.controller, device);
    }
}
