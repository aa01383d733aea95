package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class ClockSyncAdapterFactory extends BleProtocolHandler.HandlerFactory {
    public ClockSyncAdapterFactory( @NonNull BleDeviceManager manager, @NonNull  SNDevice device) {
        super( manager,device);
    }

    public static ClockSyncAdapterFactory create(@NonNull BleDeviceManager manager, @NonNull SNDevice device) {
        return new ClockSyncAdapterFactory( manager,device);
    }
    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new ClockSyncConnection( super.controller, device);
    }
}
