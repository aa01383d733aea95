/*
 * Handler factory for body scale devices, chosen by DeviceFactory for the body scale protocol
 * code. Each createHandler call builds a new BodyScaleHandler from the controller and device given
 * to the constructor, and create is a static shortcut for that constructor.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class BodyScaleDeviceFactory extends BleProtocolHandler.HandlerFactory {

    public BodyScaleDeviceFactory(BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static BodyScaleDeviceFactory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device){
        return new BodyScaleDeviceFactory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new BodyScaleHandler(this.controller, this.device);
    }
}
