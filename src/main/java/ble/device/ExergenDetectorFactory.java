/*
 * Chooses a handler by the protocolCode inherited from HandlerFactory: DeviceSession for
 * DEVICE_AET_EXERGEN_BLE, BaseDeviceAdapter for DEVICE_AET_EXERGEN_BLE_NEW.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.SNDevice;

public class ExergenDetectorFactory extends BleProtocolHandler.HandlerFactory {
    public ExergenDetectorFactory(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller, device);
    }

    public static ExergenDetectorFactory create(@NonNull BleDeviceManager controller, @NonNull SNDevice device) {
        return new ExergenDetectorFactory(controller, device);
    }

    @Override
    public BleProtocolHandler<DeviceDetectionData> createHandler() {
        if (protocolCode.equals(SNDevice.DEVICE_AET_EXERGEN_BLE)) {
            return new DeviceSession(controller, device);
        } else if (protocolCode.equals(SNDevice.DEVICE_AET_EXERGEN_BLE_NEW)) {
            return new BaseDeviceAdapter(controller, device);
        } else {
            // Any other protocol code yields null, so callers must handle getting no handler.
            return null;
        }
    }
}
