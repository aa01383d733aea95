/*
 * BLE connection for a detection device. It stores its SNDevice and a CommandSender built on this
 * session, plus a resume retry counter starting at 0, a retry limit of 1 and a detection state
 * that starts null.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;

import command.CommandSender;

public class DetectionSession extends BleConnection {
    public static final String TAG = DetectionSession.class.getSimpleName();
    public SNDevice snDevice;
    public CommandSender sender;
    public int retryCount2Resume = 0;
    public int maxRetries = 1;
    public DeviceDetectionState state = null;

    public DetectionSession(BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller);
        snDevice = device;
        sender = new CommandSender(this);
    }

}
