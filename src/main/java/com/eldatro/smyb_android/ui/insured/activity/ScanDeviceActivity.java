/*
 * Lists nearby Bluetooth LE devices and lets the user bind one to the SNDevice passed in through
 * the "sNDevice_data" extra. initData reads that device and creates a main-thread Handler.
 * onResume clears the list and starts a scan, and a 10-second timeout on the Handler stops it and
 * offers a rescan in the right title. Picking a device asks for confirmation, writes its MAC into
 * the SNDevice and returns it as the result. onPause stops the scan and drops the pending timeout.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.demo.websocket.R;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.ScanDeviceAdapter;

import ble.BleScanner;

import ble.ScanCallback;

import java.util.ArrayList;

import dialog.ConfirmDialogHelper;

public class ScanDeviceActivity extends BaseRecyclerViewActivity {

    public Handler handler;
    /**
     * Its MAC is the only field changed here before it is returned to the caller.
     */
    public SNDevice selectedDevice;
    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        BluetoothDevice item = ((ScanDeviceAdapter) adapter).getItem(position);
        if (confirmDialogHelper == null) {
            confirmDialogHelper = new ConfirmDialogHelper();
        }
        confirmDialogHelper.show(this, "提示", "您确定绑定该设备吗？\ndevice:" + item.getName() + "  mac:"+item.getAddress(), 2, "关闭", "确定", R.color.txt_color_666, R.color.color_4970e0, new ConfirmDialogHelper.ConfirmCallback() {
            @Override
            public void onConfirm() {
                selectedDevice.setMac(item.getAddress());
                Intent intent = new Intent();
                intent.putExtra("sNDevice_data", selectedDevice);
                setResult(RESULT_OK, intent);
                goFinish();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void createAdapter() {
        adapter = new ScanDeviceAdapter();
    }

    public void startScan(boolean fullLeScan) {
        // The timeout is posted before the scan starts, so handler must already exist (initData
        // creates it); after 10000 ms it ends the scan and shows the rescan button.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopScan();
                setRightTitleView("重新扫描");
            }
        },10000);
        // Each device the scanner reports in onDeviceFound is appended to the end of the list;
        // complete and onScanRecord are ignored.
        BleScanner.scan(getApplication(), "", fullLeScan, 100, new ScanCallback() {
            @Override
            public void complete() {

            }

            @Override
            public void onDeviceFound(BluetoothDevice device) {
                Log.e("66666", "getScanResult: "+device.getName() );
                ((ScanDeviceAdapter) adapter).addData(device);
            }


            @Override
            public void onScanRecord(BluetoothDevice device, byte[] scanRecord) {

            }
        });
    }

    public void stopScan() {
        BleScanner.stop();
        if (handler != null) {
            // Clearing every callback also cancels the pending 10-second timeout, so the title is
            // not switched later for a scan that was already stopped.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void initData() {

        selectedDevice = (SNDevice) getIntent().getSerializableExtra("sNDevice_data");
        super.initData();
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Callbacks are removed before handler is nulled so the timeout cannot run against a
            // destroyed screen.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onDeviceFound() only appends, so devices listed before a pause are dropped first.
        adapter.setNewData(new ArrayList<>());
        startScan(true);
    }

    @Override
    public void rightTitleViewClick() {
        // Same reset as onResume: the list is emptied before a new scan so devices already shown
        // are not appended twice.
        adapter.setNewData(new ArrayList<>());
        startScan(true);
    }
}
