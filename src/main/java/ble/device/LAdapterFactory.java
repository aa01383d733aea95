package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class LAdapterFactory extends BleProtocolHandler.HandlerFactory {
    public LAdapterFactory( @NonNull BleDeviceManager manager, @NonNull  SNDevice device) {
        super( manager,device);
    }

    public static LAdapterFactory create(@NonNull BleDeviceManager manager, @NonNull SNDevice device) {
        return new LAdapterFactory( manager,device);
    }
    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new ClockSyncConnection( super.controller, device);
    }
}
