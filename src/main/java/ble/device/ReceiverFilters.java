/*
 * One IntentFilter matches the SDK's connect-state, detection-state and detection-data broadcasts,
 * so a single receiver gets all three.
 */
package ble.device;

import android.content.IntentFilter;

import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;

public class ReceiverFilters {
    public static IntentFilter createIntentFilter() {
        IntentFilter filter = new IntentFilter(SnDeviceReceiver.ACTION_CONNECT_STATE);
        filter.addAction(SnDeviceReceiver.ACTION_DETECTION_STATE);
        filter.addAction(SnDeviceReceiver.ACTION_DETECTION_DATA);
        return filter;
    }
}
