/*
 * Applies a device chosen on the selection screen to BloodPressureActivity. On an OK result it
 * shows the bound panel, saves the device as JSON under XY_DEVICE_DATA, shows its image and name,
 * makes it the only bound device and then connects it.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.eldatro.smyb_android.base.BaseActivity;

import image.ImageLoader;
import app.core.KvStore;

public class DeviceSelectResultListener implements BaseActivity.ActivityResultCallback {

    public final DeviceActionListener listener;

    public DeviceSelectResultListener(DeviceActionListener deviceActionListener) {
        this.listener=deviceActionListener;
    }

    @Override
    public void onResult(int resultCode, @Nullable Intent data) {
        if (resultCode== Activity.RESULT_OK){
            listener.activity.unboundLayout.setVisibility(View.GONE);
            listener.activity.boundLayout.setVisibility(View.VISIBLE);
            // An OK result is expected to carry the device under sNDevice_data. Any other result
            // code leaves the screen and the stored device unchanged.
            SNDevice sNDevice= (SNDevice) data.getSerializableExtra("sNDevice_data");
            KvStore.putString("XY_DEVICE_DATA", JSON.toJSONString(sNDevice));
            ImageLoader.load(sNDevice.imageUrl,listener.activity.deviceImage);
            listener.activity.deviceNameText.setText("设备名称:"+sNDevice.getName());
            listener.activity.boundDevices.clear();
            listener.activity.boundDevices.add(sNDevice);
            listener.onGranted();
        }
    }
}
