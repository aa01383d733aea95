/*
 * The static send methods put a device and a state or reading into an Intent under one of three
 * action strings. They post it through LocalBroadcastManager. A registered instance's onReceive
 * reads the device back, switches on the action and calls the matching DeviceCallback method. Both
 * sides use the same action and extra constants, so renaming one changes both ends at once.
 * Nothing is delivered until setCallback has supplied a callback.
 */
package com.dortano.multicriteriasdk.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.SNDevice;

import device.DeviceCallback;

/**
 * Carries the SDK's events (connect state, detection state, readings) from any thread as local
 * broadcasts, and hands each one received to the callback, on the main thread.
 */
public class SnDeviceReceiver extends BroadcastReceiver {
    public static final String ACTION_CONNECT_STATE = "com.dortano.multicriteriasdk.CONNECT_STATE";
    public static final String ACTION_DETECTION_STATE = "com.dortano.multicriteriasdk.DETECTION_STATE";
    public static final String ACTION_DETECTION_DATA = "com.dortano.multicriteriasdk.DETECTION_DATA";
    public static final String EXTRA_DEVICE = "device";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_RAW_HEX = "rawHex";

    /**
     * Null until setCallback runs; while it is null, onReceive drops every broadcast.
     */
    public DeviceCallback callback;

    public static void sendConnectState(Context context, SNDevice device, BoothDeviceConnectState state) {
        send(context, new Intent(ACTION_CONNECT_STATE).putExtra(EXTRA_DEVICE, device).putExtra(EXTRA_STATE, state));
    }

    public static void sendDetectionState(Context context, SNDevice device, DeviceDetectionState state) {
        send(context, new Intent(ACTION_DETECTION_STATE).putExtra(EXTRA_DEVICE, device).putExtra(EXTRA_STATE, state));
    }

    /**
     * The raw hex travels under EXTRA_RAW_HEX, but onReceive passes only the parsed data to the
     * callback.
     */
    public static void sendDetectionData(Context context, SNDevice device, String rawHex, BaseDetectionData data) {
        send(context, new Intent(ACTION_DETECTION_DATA).putExtra(EXTRA_DEVICE, device)
                .putExtra(EXTRA_DATA, data).putExtra(EXTRA_RAW_HEX, rawHex));
    }

    /**
     * Goes through the app-local broadcast manager, so only receivers registered with
     * LocalBroadcastManager in this process get it.
     */
    public static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void setCallback(DeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (callback == null) return;
        // Read back with getSerializableExtra, so the device must have been put as a Serializable;
        // the state and data extras are read as Parcelables.
        SNDevice device = (SNDevice) intent.getSerializableExtra(EXTRA_DEVICE);
        // An action other than the three constants matches no case and calls nothing; a null
        // action would throw in this String switch.
        switch (intent.getAction()) {
            case ACTION_CONNECT_STATE:
                callback.onStateChanged(device, intent.getParcelableExtra(EXTRA_STATE));
                break;
            case ACTION_DETECTION_STATE:
                callback.onDetectionState(device, intent.getParcelableExtra(EXTRA_STATE));
                break;
            case ACTION_DETECTION_DATA:
                callback.onDataReceived(device, intent.getParcelableExtra(EXTRA_DATA));
                break;
        }
    }
}
