/*
 * Passes the Bluetooth permission result back to BloodPressureActivity. A grant connects the bound
 * devices through registerDeviceListener; a denial opens the device selection screen, whose result
 * DeviceSelectResultListener handles.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import app.core.BluetoothPermissionHelper;

public class DeviceActionListener implements BluetoothPermissionHelper.Callback{

    public final BloodPressureActivity activity;


    public DeviceActionListener(BloodPressureActivity bloodPressureActivity) {
        this.activity=bloodPressureActivity;
    }


    @Override
    public void onGranted() {
        activity.registerDeviceListener();
    }

    @Override
    public void onDenied() {
        activity.startActivityForResult(SelectBloodSugarDeviceListActivity.class,new DeviceSelectResultListener(this));
    }
}
