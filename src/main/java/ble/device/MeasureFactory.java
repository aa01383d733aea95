/*
 * Factory for MeasureConnection handlers. create is a static shortcut for the constructor, and
 * each createHandler call returns a new connection bound to the factory's controller and device,
 * which still needs connect.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class MeasureFactory extends BleProtocolHandler.HandlerFactory {

    public MeasureFactory(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static MeasureFactory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        return new MeasureFactory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new MeasureConnection(controller, device);
    }
}
