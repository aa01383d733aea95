/*
 * Runs a periodic Bluetooth scan. startScanTimer starts a ten-second interval whose ticks call
 * onScanTick, which asks the device, retry and pending-request managers whether to scan and
 * whether to use classic or BLE mode. Each scan's finds are recorded in scannedDevices by address
 * and forwarded to up to two listeners, the secondary one first. The map is emptied at the start
 * of each tick, so isDeviceScanned answers for the latest scan only. A timer error restarts the
 * timer after two seconds.
 */
package ble.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.dortano.multicriteriasdk.utils.LogUtils;
import com.frame.compiler.utils.AppContextHolder;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import ble.ScanCallback;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class BleScanManager {
    public Observable<Long> scanTimer;
    public Disposable timerDisposable;
    public boolean paused;
    public ScanCallback scanCallback;
    public ScanCallback secondaryCallback;
    public final HashMap<String, String> scannedDevices = new HashMap<>();
    public boolean timerIdle = true;

    public static class InstanceHolder {
        public static BleScanManager instance;

        public static BleScanManager getInstance() {
            return InstanceHolder.instance;
        }

        public static BleScanManager setInstance(BleScanManager instance) {
            InstanceHolder.instance = instance;
            return InstanceHolder.instance;
        }
    }

    /**
     * Creates the shared instance on first call. InstanceHolder.getInstance on its own returns
     * null until this or setInstance has run.
     */
    public static BleScanManager getInstance() {
        if (InstanceHolder.getInstance() == null) {
            InstanceHolder.setInstance(new BleScanManager());
        }
        return InstanceHolder.getInstance();
    }

    @SuppressLint("LongLogTag")
    public final void onScanTick(long tick) {
        // While paused, ticks are skipped but the timer keeps running.
        if (paused)
            return;
        boolean allIdle = DeviceManager.getInstance().allStopped() && RetryableTaskManager.getInstance().isIdle();

        // Nothing is scanned when no requests are pending and all device work is idle. With
        // requests pending and all work idle, every tick is BLE. With requests pending and work
        // active, ticks 0, 3, 6 and so on are BLE and the rest classic. With no requests pending
        // and work active, every tick is classic.
        if (BleDeviceManager.getInstance().isPendingEmpty() && allIdle) return;

        // classic scan unless idle; otherwise every third tick uses BLE while requests are pending
        boolean isClassicBt = (BleDeviceManager.getInstance().isPendingEmpty() || tick % 3 != 0) && !allIdle;
        StringBuilder text = new StringBuilder();

        for (String key : this.scannedDevices.keySet()) {
            text.append(" {");
            text.append(key);
            text.append("：");
            text.append(this.scannedDevices.get(key));
            text.append("}, ");
        }
        LogUtils.info("ScanningForConnectManager", "扫描开始，扫描模式：" + (isClassicBt ? "经典蓝牙" : "Ble") + "上次扫描结果：" + text.toString());
        // Cleared after the previous results are logged, so isDeviceScanned only sees devices
        // found since this tick's scan began.
        this.scannedDevices.clear();
        // The second argument selects BLE mode, hence the negation.
        BleScanner.getInstance().startScan(AppContextHolder.getContext(), !isClassicBt, "", 50, "", new ScanCallback() {
            @Override
            public void onDeviceFound(BluetoothDevice device) {
                // Devices without an address are neither recorded nor forwarded, while scan
                // records and completion are forwarded unfiltered. The secondary listener hears
                // each event before scanCallback.
                if (device != null && !TextUtils.isEmpty(device.getAddress())) {
                    scannedDevices.put(device.getAddress(), device.getName());
                    if (secondaryCallback != null) {
                        secondaryCallback.onDeviceFound(device);
                    }
                    if (scanCallback != null) {
                        scanCallback.onDeviceFound(device);
                    }
                }
            }

            @Override
            public void onScanRecord(BluetoothDevice device, byte[] rawData) {
                if (secondaryCallback != null) {
                    secondaryCallback.onScanRecord(device, rawData);
                }
                if (scanCallback != null) {
                    scanCallback.onScanRecord(device, rawData);
                }
            }

            @Override
            public void complete() {
                if (secondaryCallback != null) {
                    secondaryCallback.complete();
                }
                if (scanCallback != null) {
                    scanCallback.complete();
                }
            }
        });
    }

    @SuppressLint("LongLogTag")
    public void startScanTimer() {
        // The idle flag and the live-disposable check keep a second call from starting a parallel
        // timer.
        if (!timerIdle) return;

        if (scanTimer != null && timerDisposable != null && !timerDisposable.isDisposed()) {
            return;
        }
        // The first tick comes after 1 ms, then one every 10 s. Ticks are handled on a new-thread
        // worker rather than on the computation scheduler.
        scanTimer = Observable.interval(1, 10 * 1000, TimeUnit.MILLISECONDS, Schedulers.computation()).observeOn(Schedulers.newThread());
        timerDisposable = scanTimer.subscribe(this::onScanTick, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws InterruptedException {
                // Marking the timer idle first lets the restart below pass the guard.
                timerIdle = true;
                Thread.sleep(2000);
                startScanTimer();
            }
        }, new Action() {
            @Override
            public void run() {
                timerIdle = true;
            }
        });
        timerIdle = false;
    }

    public void setScanCallback(ScanCallback scanCallback) {
        this.scanCallback = scanCallback;
    }

    public boolean isDeviceScanned(String deviceAddress) {
        return this.scannedDevices.containsKey(deviceAddress);
    }
}
