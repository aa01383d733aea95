/*
 * Handler factory for EA KA devices, chosen by DeviceFactory for that protocol code. Each
 * createHandler call builds a new WriteCommandDevice from the stored controller and device, and
 * create is a static shortcut for the constructor.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class EaKaDeviceFactory extends BleProtocolHandler.HandlerFactory {

    public EaKaDeviceFactory(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static EaKaDeviceFactory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device){
        return new EaKaDeviceFactory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new WriteCommandDevice(this.controller, this.device);
    }
}
