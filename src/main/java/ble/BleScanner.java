/*
 * A thin static front over the device layer's scanner singleton.
 */
package ble;

import android.content.Context;

/**
 * The device picker's scan, over the SDK's scanner: BLE when fullLeScan, else classic discovery.
 * The name filter is a comma-separated list of parts of names; timeout is in tenths of a second.
 */
public class BleScanner {
    public static void scan(Context context, String filter, boolean fullLeScan, int timeout, ScanCallback callback) {
        // Reorders the arguments to match startScan and passes an empty string in the fifth place.
        ble.device.BleScanner.getInstance().startScan(context, fullLeScan, filter, timeout, "", callback);
    }

    public static void stop() {
        ble.device.BleScanner.getInstance().stopScan();
    }
}
