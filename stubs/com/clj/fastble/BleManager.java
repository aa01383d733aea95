// Stand-in for FastBle's BleManager (not served by any registry): scans, connects and writes through Android's own BluetoothAdapter, BluetoothLeScanner and BluetoothGatt.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Connected gatts by MAC; a device is in here from services discovered to disconnect. */
    private final Map<String, BluetoothGatt> gatts = new ConcurrentHashMap<>();
    private final Set<String> disconnecting = ConcurrentHashMap.newKeySet();
    private final List<BleDevice> found = new ArrayList<>();
    private Context context;
    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    private ScanCallback leCallback;
    private final Runnable scanTimeout = this::cancelScan;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    /** Reports each device once, then the list when the scan times out or is cancelled. */
    public synchronized void scan(final BleScanCallback callback) {
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanState == BleScanState.STATE_SCANNING || scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        scanState = BleScanState.STATE_SCANNING;
        scanCallback = callback;
        found.clear();
        callback.onScanStarted(true);
        leCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                for (BleDevice device : found) {
                    if (device.getMac().equals(result.getDevice().getAddress())) return;
                }
                BleDevice device = new BleDevice(result.getDevice(),
                        result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
                found.add(device);
                callback.onScanning(device);
            }
        };
        scanner.startScan(leCallback);
        if (scanRule.getScanTimeOut() > 0) handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
    }

    public synchronized void cancelScan() {
        if (scanState != BleScanState.STATE_SCANNING) return;
        handler.removeCallbacks(scanTimeout);
        BluetoothLeScanner scanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (scanner != null) scanner.stopScan(leCallback);
        scanState = BleScanState.STATE_IDLE;
        scanCallback.onScanFinished(new ArrayList<>(found));
    }

    /** Success is reported once the device's services are known. */
    public BluetoothGatt connect(final String mac, final BleGattCallback callback) {
        final BleDevice bleDevice = new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac), null);
        callback.onStartConnect();
        // Connects over the default transport; FastBle passes TRANSPORT_LE to connectGatt from
        // Android M on.
        return bleDevice.getDevice().connectGatt(context, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!gatt.discoverServices()) {
                        gatt.close();
                        callback.onConnectFail(bleDevice, new BleException("discover services fail"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    gatt.close();
                    if (gatts.remove(mac) != null) {
                        callback.onDisConnected(disconnecting.remove(mac), bleDevice, gatt, status);
                    } else {
                        callback.onConnectFail(bleDevice, new BleException("gatt status " + status));
                    }
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                // Success is reported whatever the discovery status, unlike FastBle, which reports
                // a failed discovery through onConnectFail.
                gatts.put(mac, gatt);
                callback.onConnectSuccess(bleDevice, gatt, status);
            }
        });
    }

    public void disconnect(BleDevice bleDevice) {
        BluetoothGatt gatt = bleDevice == null ? null : gatts.get(bleDevice.getMac());
        if (gatt == null) return;
        disconnecting.add(bleDevice.getMac());
        gatt.disconnect();
    }

    /** An empty service UUID means whichever service holds the characteristic. */
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        BluetoothGatt gatt = bleDevice == null ? null : gatts.get(bleDevice.getMac());
        BluetoothGattCharacteristic characteristic = null;
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                if (service.getUuid().toString().equalsIgnoreCase(uuidService)) {
                    characteristic = service.getCharacteristic(UUID.fromString(uuidWrite));
                    if (characteristic != null) break;
                }
            }
        }
        if (characteristic == null) {
            callback.onWriteFailure(new BleException("this characteristic not support write"));
            return;
        }
        characteristic.setValue(data);
        // Success is reported as soon as the write is queued, as packet one of one; FastBle splits
        // data longer than 20 bytes into packets by default and reports each one from
        // onCharacteristicWrite.
        if (gatt.writeCharacteristic(characteristic)) {
            callback.onWriteSuccess(1, 1, data);
        } else {
            callback.onWriteFailure(new BleException("gatt writeCharacteristic fail"));
        }
    }
}
