/*
 * Handler factory for SLX 120 devices, chosen by DeviceFactory for that protocol code. Each
 * createHandler call builds a new GenericConnection from the stored controller and device, and
 * create is a static shortcut for the constructor.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class Slx120DeviceFactory extends BleProtocolHandler.HandlerFactory {

    public Slx120DeviceFactory(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static Slx120DeviceFactory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device){
        return new Slx120DeviceFactory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new GenericConnection(this.controller, this.device);
    }
}
