/*
 * Factory for DetectionConnection handlers. create is a static shortcut for the constructor, and
 * each createHandler call returns a new connection bound to the factory's controller and device,
 * which still needs connect.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class DetectionFactory extends BleProtocolHandler.HandlerFactory {

    public DetectionFactory(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static DetectionFactory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        return new DetectionFactory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        return new DetectionConnection(controller, device);
    }
}
