package ble.device;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

public class AdapterUtils {
    public static DeviceConnector createAdapter(Context context, @NonNull SNDevice device){
        switch (device.getDataProtocolCode()){
            case "pch_100_ble":
                return new HbA1cDataParser( context,device);
        }
        return null;
    }
}
