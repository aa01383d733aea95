package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class QAdapterFactory extends BleProtocolHandler.HandlerFactory {
    public QAdapterFactory( @NonNull BleDeviceManager manager, @NonNull  SNDevice device) {
        super( manager,device);
    }
    public static QAdapterFactory create(@NonNull BleDeviceManager manager, @NonNull SNDevice device) {
        return new QAdapterFactory( manager,device);
    }
    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new BleCommandAdapter( super.controller, device);
    }
}
