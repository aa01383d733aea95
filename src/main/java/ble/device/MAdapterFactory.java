package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class MAdapterFactory extends BleProtocolHandler.HandlerFactory {
    public MAdapterFactory( @NonNull BleDeviceManager manager, @NonNull  SNDevice device) {
        super( manager,device);
    }

    public static MAdapterFactory create(@NonNull BleDeviceManager manager, @NonNull SNDevice device) {
        return new MAdapterFactory( manager,device);
    }
    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new CommandAdapter( super.controller, device);
    }
}
