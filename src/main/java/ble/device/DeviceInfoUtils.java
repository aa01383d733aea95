/*
 * Returns the OS release, manufacturer and model exactly as android.os.Build reports them.
 */
package ble.device;

import android.os.Build;

public class DeviceInfoUtils {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }
}
