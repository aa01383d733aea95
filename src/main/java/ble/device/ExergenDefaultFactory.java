/*
 * Binds a controller and an SNDevice and, on createHandler, builds a ProtocolSession for them;
 * create is a static shorthand for the constructor.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class ExergenDefaultFactory extends BleProtocolHandler.HandlerFactory {
    public ExergenDefaultFactory(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static ExergenDefaultFactory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        return new ExergenDefaultFactory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new ProtocolSession(controller, device);
    }
}
