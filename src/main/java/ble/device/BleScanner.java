/*
 * Finds nearby Bluetooth devices for a ScanCallback, either by classic discovery through
 * BluetoothHelper wrapped in an RxJava pipeline (scanRx) or by a FastBle BLE scan (scanBle), with
 * startScan choosing between them. One shared instance is kept in InstanceHolder and returned by
 * getInstance. The classic path stores its helper in client and its subscription in
 * scanDisposable. The BLE path gates results through the scanning flag, which onScanStarted sets
 * and onScanFinished or stopScan clears. isScanning checks all three, and stopScan tears down both
 * paths; a scan that ends by itself reports callback.complete(), while one disposed or cancelled
 * by stopScan does not.
 */
package ble.device;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.dortano.multicriteriasdk.obscure.BluetoothHelper;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import ble.ScanCallback;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

public class BleScanner {
    /**
     * Holds the shared scanner; setInstance replaces it without any check, so the next getInstance
     * returns whatever was set last.
     */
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

    public static final String TAG = BleScanner.class.getSimpleName();
    /**
     * Replaced on every scanRx call, so isScanning and stopScan only see the helper of the latest
     * classic scan.
     */
    public BluetoothHelper client;
    /**
     * Set only by scanRx and nulled only by stopScan; after a scan ends by itself it stays
     * non-null but reports isDisposed().
     */
    public Disposable scanDisposable;
    /**
     * Used only by the BLE path and stopScan; the classic path tracks its state through
     * scanDisposable and client instead.
     */
    public boolean scanning = false;

    /**
     * Creates the instance on the first call and returns the same one afterwards, unless
     * InstanceHolder.setInstance swaps it.
     */
    public static BleScanner getInstance() {
        if (InstanceHolder.getInstance() == null) InstanceHolder.setInstance(new BleScanner());
        return InstanceHolder.getInstance();
    }

    /**
     * Every call replaces client with a new BluetoothHelper. If discovery cannot start, the method
     * calls callback.complete() and returns.
     */
    public final void scanRx(Context context, final String filter, int timeoutTenths, final String deviceMac, @NonNull final ScanCallback callback) {
        client = new BluetoothHelper(context);
        if (!client.startDiscovery()) {
            LogUtils.info(TAG, " startDiscovery error");
            callback.complete();
            return;
        }

        // Found devices are filtered, deduplicated and delivered for timeoutTenths * 100 ms, e.g.
        // 50 gives 5000 ms; take() then completes the stream and the completion handler runs.
        scanDisposable = client.observeFoundDevices()
                .filter(new Predicate<BluetoothDevice>() {
                    @Override
                    public boolean test(BluetoothDevice device) {
                        String name = device.getName();
                        // A non-empty deviceMac overrides the name filter: only that exact address
                        // passes, even when the device has no name. Without it, unnamed devices
                        // are dropped.
                        if (!TextUtils.isEmpty(deviceMac)) {
                            return deviceMac.equals(device.getAddress());
                        } else if (!TextUtils.isEmpty(name)) {
                            if (TextUtils.isEmpty(filter)) {
                                return true;
                            } else {
                                // Entries are matched case-insensitively as substrings but not
                                // trimmed here: with filter "abc, xyz" a device named "XYZ-1"
                                // fails, because the second entry is " xyz" with a leading space.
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
                }).distinct(new Function<BluetoothDevice, String>() {
                    @Override
                    public String apply(BluetoothDevice device) {
                        return device.getAddress();
                    }
                })
                .take((timeoutTenths * 100), TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BluetoothDevice>() {
                    @Override
                    public void accept(BluetoothDevice device) {
                        LogUtils.debug("ScanUnBleDevice 扫描到带名称的设备----" + device.getAddress() + " : " + device.getName());

                        callback.onDeviceFound(device);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.debug(TAG, "scanDevice: throwable" + throwable.toString());
                        // An error ends the scan the same way as a normal finish: discovery is
                        // cancelled and complete() is reported.
                        client.cancelDiscovery();
                        callback.complete();
                    }
                }, new Action() {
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
     * each. timeoutTenths is in tenths of a second, e.g. 50 for 5 s.
     */
    public void startScan(Context context, boolean isBle,String filter, int timeoutTenths, String deviceMac, @NonNull final ScanCallback callback) {
        if (isBle) {
            scanBle(context, filter, timeoutTenths, deviceMac, callback);
        } else {
            scanRx(context, filter, timeoutTenths, deviceMac, callback);
        }
    }

    /**
     * Sets FastBle's scan timeout to timeoutTenths * 100 ms on the shared BleManager, then starts
     * a scan whose callbacks read and write this instance's scanning flag.
     */
    public final void scanBle(Context context, String filter, int timeoutTenths, final String deviceMac, final ScanCallback callback) {
        LogUtils.debug(TAG, "Start scanBleDevice: name = " + filter);

        BleScanRuleConfig bleScanSettings = new BleScanRuleConfig
                .Builder()
                .setAutoConnect(false)
                .setScanTimeOut(timeoutTenths * 100)
                .build();
        BleManager.getInstance().initScanRule(bleScanSettings);
        BleManager.getInstance().scan(new BleScanCallback() {

            @Override
            public void onScanFinished(List<BleDevice> list) {
                // complete() is reported only while scanning is true, so a scan that stopScan() ended
                // reports nothing.
                if (scanning) {
                    scanning = false;
                    callback.complete();
                }
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                // Only onScanStarted sets scanning, so results that arrive before it runs or after
                // stopScan() are dropped.
                if (!scanning) return;
                String deviceName = bleDevice.getDevice().getName();
                String deviceAddress = bleDevice.getDevice().getAddress();

                if (TextUtils.isEmpty(deviceName)) return;

                // A name filter takes precedence; the address is only checked without one
                boolean needCache = false;
                if (!TextUtils.isEmpty(filter)) {
                    if (!TextUtils.isEmpty(deviceName)) {
                        String[] names = filter.split(",");
                        for (String name : names) {
                            // Unlike scanRx, each entry is trimmed: with filter "abc, xyz" a
                            // device named "XYZ-1" passes, since " xyz" becomes "xyz".
                            if (!deviceName.toLowerCase().contains(name.trim().toLowerCase())) {
                                continue;
                            }
                            needCache = true;
                            break;
                        }
                    }
                } else {
                    needCache = true;
                    // deviceMac is only honoured when there is no filter, and an unnamed device
                    // was already rejected above even if its address matches.
                    if (!TextUtils.isEmpty(deviceMac)) {
                        if (!deviceMac.equals(deviceAddress)) {
                            needCache = false;
                        }
                    }
                }

                if (!needCache) return;

                // For each accepted device, onScanRecord is called before onDeviceFound.
                callback.onScanRecord(bleDevice.getDevice(), bleDevice.getScanRecord());
                callback.onDeviceFound(bleDevice.getDevice());

            }

            @Override
            public void onScanStarted(boolean b) {
                // Sets the flag whatever the boolean argument says.
                scanning = true;
            }

        });

    }

    /**
     * Reports true if any source is active: a live Rx subscription, the latest helper still
     * discovering, or FastBle in STATE_SCANNING.
     */
    public boolean isScanning() {
        if (scanDisposable != null && !scanDisposable.isDisposed()) {
            LogUtils.debug(TAG, "isScaning: true");
            return true;
        } else if (client != null && client.isDiscovering()) {
            LogUtils.debug(TAG, "isScaning: true");
            return true;
        } else if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            LogUtils.debug(TAG, "isScaning: true");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Discovery is cancelled here only when a subscription exists. scanning is always cleared, so
     * later results in onScanning are ignored.
     */
    public void stopScan() {
        if (scanDisposable != null) {
            if (!scanDisposable.isDisposed()) {
                scanDisposable.dispose();
            }
            if (client != null && client.isDiscovering()) {
                client.cancelDiscovery();
            }
            scanDisposable = null;
        }
        scanning = false;
        // Because scanning was cleared first, the onScanFinished that follows this cancel reports
        // no complete().
        if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();
        }

    }
}
