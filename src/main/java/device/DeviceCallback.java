package device;

import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;

/**
 * What the device SDK tells the app about a meter, on the main thread.
 */
public interface DeviceCallback {
    /** state.getState(): 0 not connected, 1 connecting, 2 connected, 3 disconnecting. */
    void onStateChanged(SNDevice device, BoothDeviceConnectState state);

    /** data.code "04" a reading just taken; data.data its JSON {type, testTime, result}. */
    void onDataReceived(SNDevice device, BaseDetectionData data);

    void onDetectionState(SNDevice device, DeviceDetectionState state);
}
