/*
 * Asks for the Bluetooth runtime permissions, makes sure Bluetooth is on, then runs a scan and
 * reports through Callback. request stores the callback, builds the permission list if needed and
 * hands it to a CameraPermissionHelper. Once the permissions are granted, it either asks the
 * system to turn Bluetooth on or goes straight to loadDeviceData. loadDeviceData scans through the
 * BluetoothService singleton and, when a device is found, calls onGranted or onDenied depending on
 * the type string. release clears the callback and stops the shared service, so it belongs at the
 * end of the flow.
 */
package app.core;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.eldatro.smyb_android.base.BaseActivity;

import java.util.ArrayList;

import bluetooth.BluetoothService;
import bluetooth.DeviceData;
import bluetooth.ScanCallback;
import permission.CameraPermissionHelper;
import logging.Logger;

public class BluetoothPermissionHelper {

    public ArrayList<String> permissions;

    public CameraPermissionHelper permissionRequester;

    public BluetoothPermissionHelper.Callback callback;

    public static boolean isBluetoothEnabled(Context context) {
        // If the service lookup returns null, the default adapter is queried instead. A device
        // without an adapter counts as Bluetooth off.
        BluetoothManager bluetoothManager = (BluetoothManager) context.getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            // 如果 BluetoothManager 为 null，尝试从 BluetoothAdapter 获取
            return BluetoothAdapter.getDefaultAdapter() != null && BluetoothAdapter.getDefaultAdapter().isEnabled();
        } else {
            return bluetoothManager.getAdapter() != null && bluetoothManager.getAdapter().isEnabled();
        }
    }

    public void release() {
        if (callback != null) {
            callback = null;
        }
        // Stopping goes through the shared BluetoothService instance, so it ends the scan for
        // every user of getInstance, not only this helper.
        BluetoothService.getInstance().stop();
    }

    public void request(BaseActivity activity, String type, BluetoothPermissionHelper.Callback callback) {
        this.callback = callback;
        // The list is built only when it is absent or empty, so a list a caller assigned
        // beforehand is requested as it stands.
        if (permissions == null || permissions.isEmpty()) {
            permissions = new ArrayList<>();
            // 蓝牙权限
            permissions.add(Manifest.permission.BLUETOOTH_SCAN);
            permissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            permissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        }

        if (permissionRequester == null) {
            permissionRequester = new CameraPermissionHelper();
        }
        permissionRequester.requestPermissions(activity, new CameraPermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 蓝牙未打开时先请求打开，结果返回后继续
                if (!isBluetoothEnabled(activity)) {
                    // The result code is not examined: the scan starts whether the user turned
                    // Bluetooth on or declined.
                    activity.startActivityForResult(createEnableIntent(activity), new BaseActivity.ActivityResultCallback() {
                        @Override
                        public void onResult(int resultCode, @Nullable Intent data) {
                            loadDeviceData(activity, type);
                        }
                    });
                } else {
                    loadDeviceData(activity, type);
                }
            }

            @Override
            public void onDenied(String errorMessage) {
                // A refusal, and a refusal for good below, is only shown to the user; the
                // callback hears of neither.
                Logger.show("蓝牙权限申请失败");
            }

            @Override
            public void onNeverAskAgain(String message) {
                Logger.show("蓝牙权限申请失败");
            }
        }, "蓝牙权限:获取设备数据，需要通过蓝牙通讯。请同意蓝牙权限并打开蓝牙开关。", permissions.toArray(new String[0]));
    }

    /**
     * The callback field is read when a device is found, so it must have been set by request and
     * not yet cleared by release.
     */
    public final void loadDeviceData(BaseActivity activity, String type) {
        // BluetoothService reports the first device once per scan. Scan errors are only logged.
        BluetoothService.getInstance().scan(activity, new ScanCallback() {
            @Override
            public void onDeviceFound(DeviceData deviceData) {
                // Type "2" turns a found device into onDenied; any other value, null included,
                // gives onGranted.
                if ("2".equals(type)) {
                    callback.onDenied();
                } else {
                    callback.onGranted();
                }
            }

            @Override
            public void onError(String errorMessage) {
                Logger.show(errorMessage);
            }
        });
    }

    /**
     * Builds the standard system request to switch Bluetooth on; request delivers its outcome
     * through the activity's result callback.
     */
    public static Intent createEnableIntent(Context context) {
        return new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
    }

    public interface Callback {
        void onGranted();
        void onDenied();
    }

}
