/*
 * Lists scanned Bluetooth devices in item_scan_device, one row per BluetoothDevice, showing its
 * name and hardware address. Null values are shown as empty text, so a device that reports no name
 * appears with a blank name line.
 */
package com.eldatro.smyb_android.ui.insured.adapter;

import android.bluetooth.BluetoothDevice;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.demo.websocket.R;
import com.frame.compiler.utils.StringUtils;

public class ScanDeviceAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {
    public ScanDeviceAdapter() {
        super(R.layout.item_scan_device);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BluetoothDevice data) {
        //设备名称
        helper.setText(R.id.tv_device_name, StringUtils.nullToEmpty(data.getName()));
        //蓝牙地址
        helper.setText(R.id.tv_bluetooth_address, StringUtils.nullToEmpty(data.getAddress()));
    }
}
