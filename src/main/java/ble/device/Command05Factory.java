/*
 * Binds a controller and an SNDevice and, on createHandler, builds a Command05Device for them;
 * create is a static shorthand for the constructor.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class Command05Factory extends BleProtocolHandler.HandlerFactory {
    public Command05Factory(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static Command05Factory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        return new Command05Factory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new Command05Device(controller, device);
    }
}
