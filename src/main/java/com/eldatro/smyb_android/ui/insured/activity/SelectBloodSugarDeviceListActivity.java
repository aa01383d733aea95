/*
 * Shows the device models read from the bundled deviceInfo.json asset and, once one is chosen,
 * runs ScanDeviceActivity to find a physical device for it. The chosen SNDevice goes out as the
 * "sNDevice_data" extra. When the scan screen returns RESULT_OK, the SNDevice it sends back, now
 * carrying a MAC, is passed on as this screen's result before it closes. Any other result leaves
 * the list open for another choice.
 */
package com.eldatro.smyb_android.ui.insured.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.compiler.utils.AssetUtils;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.eldatro.smyb_android.base.BaseActivity;
import com.eldatro.smyb_android.base.baseRecyclerView.BaseRecyclerViewActivity;
import com.eldatro.smyb_android.ui.insured.adapter.BloodSugarDeviceAdapter;

import java.util.List;

public class SelectBloodSugarDeviceListActivity extends BaseRecyclerViewActivity {

    public List<SNDevice> devices;

    @Override
    public void onAdapterItemClick(BaseQuickAdapter adapter, View view, int position) {
        SNDevice snDevice = ((BloodSugarDeviceAdapter) adapter).getItem(position);
        Intent intent = new Intent(this, ScanDeviceActivity.class);
        intent.putExtra("sNDevice_data", snDevice);
        startActivityForResult(intent, new BaseActivity.ActivityResultCallback() {
            @Override
            public void onResult(int resultCode, @Nullable Intent data) {
                if (resultCode == RESULT_OK) {
                    SNDevice sNDevice = (SNDevice) data.getSerializableExtra("sNDevice_data");
                    Intent intent = new Intent();
                    intent.putExtra("sNDevice_data", sNDevice);
                    setResult(RESULT_OK, intent);
                    goFinish();
                }
            }
        });
    }

    @Override
    public void initData() {
        super.initData();

        String deviceJson = AssetUtils.readAsset(this, "deviceInfo.json");
        // The asset is parsed as a JSON array of SNDevice objects, one list row per element.
        devices = JSON.parseArray(deviceJson, SNDevice.class);
        adapter.setNewData(devices);
    }

    @Override
    public void createAdapter() {
        adapter = new BloodSugarDeviceAdapter();
    }
}
