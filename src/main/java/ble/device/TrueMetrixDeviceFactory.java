/*
 * Gives the device layer a handler for this meter. The static create does exactly what the
 * constructor does.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * No handler of its own is in the SDK, so this meter gets the plain connection: connect state, no
 * commands.
 */
public class TrueMetrixDeviceFactory extends BleProtocolHandler.HandlerFactory {
    public TrueMetrixDeviceFactory(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static TrueMetrixDeviceFactory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        return new TrueMetrixDeviceFactory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        // Builds a new GenericConnection on every call, sharing this factory's controller and
        // device.
        return new GenericConnection(controller, device);
    }
}
