package ble.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.clj.fastble.data.BleDevice;
import com.dortano.multicriteriasdk.obscure.BluetoothHelper;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import scan.ScanCallback;

public class BleScanner {
    public static class InstanceHolder {
        public static BleScanner instance;

        public static BleScanner setInstance(BleScanner instance) {
            InstanceHolder.instance = instance;
            return InstanceHolder.instance;
        }

        public static BleScanner getInstance() {
            return InstanceHolder.instance;
        }

    }

    public static final String TAG = "c";
    public BluetoothHelper client;
    public g6.b_2 scanDisposable;
    public boolean scanning = false;

    public static BleScanner getInstance() {
        if (InstanceHolder.getInstance() == null) InstanceHolder.setInstance(new BleScanner());
        return InstanceHolder.getInstance();
    }

    /**
     * Every call replaces client with a new BluetoothHelper. If discovery cannot start, the method
     * returns without calling callback.complete().
     */
    public final void scanRx(Context context, final String filter, int timeoutSeconds, final String deviceMac, @NonNull final ScanCallback callback) {
        client = new BluetoothHelper(context);
        if (!client.startDiscovery()) {
            LogUtils.info(TAG, " startDiscovery error");
            return;
        }

        scanDisposable = client.observeFoundDevices()
                .f(new j6.g_2<BluetoothDevice>() {
                    @Override
                    public boolean test(BluetoothDevice device) {
                        String name = device.getName();
                        if (!TextUtils.isEmpty(deviceMac)) {
                            return deviceMac.equals(device.getAddress());
                        } else if (!TextUtils.isEmpty(name)) {
                            if (TextUtils.isEmpty(filter)) {
                                return true;
                            } else {
                                String[] names = filter.split(",");
                                for (String s : names) {
                                    if (!name.toLowerCase().contains(s.toLowerCase())) {
                                        continue;
                                    }
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                }).d(new j6.e_2<BluetoothDevice, String>() {
                    @Override
                    public String apply(BluetoothDevice device) {
                        return device.getAddress();
                    }
                })
                .o((timeoutSeconds * 100), TimeUnit.MILLISECONDS)
                .n(x6.a_2.b())
                .h(f6.a_2.a())
                .k(new j6.d_2<BluetoothDevice>() {
                    @Override
                    public void accept(BluetoothDevice device) {
                        LogUtils.debug("ScanUnBleDevice 扫描到带名称的设备----" + device.getAddress() + " : " + device.getName());

                        callback.onDeviceFound(device);
                    }
                }, new j6.d_2<Throwable>() {
                    // The error handler and the final handler both cancel discovery and call
                    // complete(), so the caller sees complete() on either path.
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.debug(TAG, "scanDevice: throwable" + throwable.toString());
                        client.cancelDiscovery();
                        callback.complete();
                    }
                }, new j6.a_2() {
                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "ScanUnBleDevice 扫描任务结束");
                        client.cancelDiscovery();
                        callback.complete();
                    }
                });

    }

    /**
     * isBle picks the path. Both paths treat the filter and deviceMac differently, as noted in
     * each.
     */
    public void startScan(Context context, boolean isBle,String filter, int timeoutSeconds, String deviceMac, @NonNull final ScanCallback callback) {
        if (isBle) {
            scanBle(context, filter, timeoutSeconds, deviceMac, callback);
        } else {
            scanRx(context, filter, timeoutSeconds, deviceMac, callback);
        }
    }

    public final void scanBle(Context context, String filter, int timeoutSeconds, final String deviceMac, final ScanCallback callback) {
        LogUtils.debug(TAG, "Start scanBleDevice: name = " + filter);

        c1.b_2 bleScanSettings = new c1.b_2
                .a_2()
                .c(false)
                .d(timeoutSeconds * 100)
                .b();
        y0.a_2.g().i(bleScanSettings);
        y0.a_2.g().k(new z0.d_2() {

            @Override
            public void d(List<BleDevice> list) {
                // complete() is reported only while scanning is true, and only for a null or empty
                // list.
                if (scanning) {
                    if (list == null || list.size() == 0) {
                        callback.complete();
                    }
                }
            }

            @Override
            public void a(BleDevice bleDevice) {
                // Only c() sets scanning, so results that arrive before c() runs or after
                // stopScan() are dropped.
                if (!scanning) return;
                String deviceName = bleDevice.a().getName();
                String deviceAddress = bleDevice.a().getAddress();

                // Unlike scanRx, nameless devices are dropped here even when deviceMac would
                // match.
                if (TextUtils.isEmpty(deviceName)) return;

                // A name filter takes precedence; the address is only checked without one
                boolean needCache = false;
                if (!TextUtils.isEmpty(filter)) {
                    if (!TextUtils.isEmpty(deviceName)) {
                        String[] names = filter.split(",");
                        for (String name : names) {
                            // Here entries are trimmed before the case-insensitive substring
                            // match.
                            if (!deviceName.toLowerCase().contains(name.trim().toLowerCase())) {
                                continue;
                            }
                            needCache = true;
                            break;
                        }
                    }
                } else {
                    needCache = true;
                    if (!TextUtils.isEmpty(deviceMac)) {
                        if (!deviceMac.equals(deviceAddress)) {
                            needCache = false;
                        }
                    }
                }

                if (!needCache) return;

                // For each accepted device, onDeviceScanned is called before onDeviceFound.
                callback.onDeviceScanned(bleDevice.a(), bleDevice.f());
                callback.onDeviceFound(bleDevice.a());

            }

            @Override
            public void c(boolean b) {
                scanning = true;
            }

        });

    }

    /**
     * Returns true if any of three sources reports activity: the discovery subscription,
     * BluetoothHelper discovery, or the scanner state.
     */
    public boolean isScanning() {
        if (scanDisposable != null && !scanDisposable.d()) {
            LogUtils.debug(TAG, "isScaning: true");
            return true;
        } else if (client != null && client.isDiscovering()) {
            LogUtils.debug(TAG, "isScaning: true");
            return true;
        } else if (y0.a_2.g().h() == a1.a_2.STATE_SCANNING) {
            LogUtils.debug(TAG, "isScaning: true");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Discovery is cancelled here only when a subscription exists. scanning is always cleared, so
     * later results in a() are ignored.
     */
    public void stopScan() {
        if (scanDisposable != null) {
            if (!scanDisposable.d()) {
                scanDisposable.dispose();
            }
            if (client != null && client.isDiscovering()) {
                client.cancelDiscovery();
            }
            scanDisposable = null;
        }
        scanning = false;
        if (y0.a_2.g().h() == a1.a_2.STATE_SCANNING) {
            y0.a_2.g().a();
        }

    }
}
