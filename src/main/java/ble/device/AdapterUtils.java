/*
 * Picks a DeviceConnector for a device by its data protocol code.
 */
package ble.device;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

public class AdapterUtils {
    public static DeviceConnector createAdapter(Context context, @NonNull SNDevice device){
        switch (device.getDataProtocolCode()){
            case SNDevice.DEVICE_PCH_100_BLE:
                return new HbA1cDataParser( context,device);
        }
        // Only DEVICE_PCH_100_BLE gets an HbA1cDataParser; every other code returns null, so
        // callers must check the result.
        return null;
    }
}
