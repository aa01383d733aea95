/*
 * A connection that only keeps its SNDevice; the device is not passed on to BleConnection.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * The body scale's connection; it sends no commands.
 */
public class BodyScaleHandler extends BleConnection {
    /**
     * Public and not final, so other code can replace the device after construction.
     */
    public SNDevice snDevice;

    public BodyScaleHandler(BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller);
        this.snDevice = device;
    }
}
