/*
 * Keeps a set of saved BLE devices connected by polling. addDevices stores each device by MAC,
 * creates its protocol handler through DeviceFactory and starts a timer. Each tick runs reConnect,
 * which copies savedDevices into pendingDevices, drops devices already GATT-connected, and asks
 * connectNext to connect one device, taken from scannedDevices when scanning is on or from
 * pendingDevices otherwise. onDeviceFound fills scannedDevices with scan results matching pending
 * MACs; the maps, flags and timer are shared by callers, the scan callback and the timer thread.
 */
package ble.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ble.ScanCallback;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import storage.LocalDataStore;

public class BleDeviceManager implements ScanCallback {
    public static final String TAG = BleDeviceManager.class.getSimpleName();
    public Context context;
    public BluetoothAdapter bluetoothAdapter;
    public Disposable reconnectDisposable;
    public Observable<Long> reconnectTimer;
    // 待重连设备列表（按mac存）
    public Map<String, SNDevice> pendingDevices;
    /**
     * canConnect false means a timer is running and blocks a second one; stopped makes every tick
     * return at once.
     */
    public boolean canConnect = true,stopped = false;
    /**
     * Saved devices seen by the scanner, keyed by MAC; each entry is consumed by one connection
     * attempt.
     */
    public final Map<String, SNDevice> scannedDevices = new HashMap<>();
    // 是否开启扫描
    public boolean scanEnabled = true;
    // sdk持有的设备
    public LinkedHashMap<String, SNDevice> savedDevices = new LinkedHashMap<>();
    // sdk持有的通信适配器（按mac存）
    public HashMap<String, BleProtocolHandler> adapters = new HashMap<>();
    /**
     * Gap between reconnect ticks; the first tick fires 1 ms after the timer starts.
     */
    public long reconnectIntervalMs = 3000;


    public static BleDeviceManager getInstance() {
        if (InstanceHolder.getInstance() ==null)
            InstanceHolder.setInstance( new BleDeviceManager());
        return InstanceHolder.getInstance();
    }

    @Override
    public void onScanRecord(BluetoothDevice device, byte[] bytes) {

    }

    @Override
    public void onDeviceFound(BluetoothDevice device) {
        if (pendingDevices == null) {
            return;
        }
        if (!scanEnabled) {
            return;
        }
        Set<String> set = pendingDevices.keySet();
        synchronized (pendingDevices) {
            for (String key : set) {
                SNDevice savedDevice = pendingDevices.get(key);
                // Only an address equal to a pending device's MAC is recorded, and an already
                // recorded MAC is not replaced.
                if (!TextUtils.isEmpty(device.getAddress())
                        && device.getAddress().equals(savedDevice.getMac())) { //当前蓝牙设备已经保存过
                    LogUtils.info(TAG,"---reConnect--搜索到ble设备加入能搜索到的待连接ble设备列表---="
                            +device.toString()+"; " +savedDevice.getName());
                    if (scannedDevices.get(savedDevice.getMac()) == null) {
                        LogUtils.info(TAG,"scanDevices.put: " +savedDevice.getMac());
                        scannedDevices.put(savedDevice.getMac(),savedDevice);
                    }
                }
            }
        }
    }

    @Override
    public void complete() {
        LogUtils.info(TAG,"---reConnect----搜索完成 ，"
                + "能搜索到的待连接ble设备数目---="+ (scannedDevices.size()));
    }

    public final void startConnectThread(){
        LogUtils.debug(TAG,"connectThread: Ble设备连接启动");
        // With nothing to connect no timer starts; addDevices calls this again when devices
        // arrive.
        if (savedDevices == null || savedDevices.size() == 0) {
            return;
        }
        if (!canConnect) {
            return;
        }
        // A live subscription means a timer already runs, so repeated calls do not stack timers.
        if (reconnectTimer != null && reconnectDisposable != null && !reconnectDisposable.isDisposed()){
           return;
        }
        // Ticks are produced on the computation scheduler and handled on a new-thread worker, so
        // reConnect never runs on the caller's thread.
        reconnectTimer = Observable.interval(1, reconnectIntervalMs, TimeUnit.MILLISECONDS, Schedulers.computation() )
                .observeOn( Schedulers.newThread() );
        reconnectDisposable =     reconnectTimer.subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long tick) {
                reConnect(tick);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws InterruptedException {
                // An error ends the subscription, so after a 2-second pause on the worker thread
                // the flag is reset and a fresh timer is started.
                Thread.sleep(2000);
                canConnect = true;
                startConnectThread();
                LogUtils.info(TAG,"连接----connectThread---onError----------="+throwable.toString());
            }
        },new Action(){
            @Override
            public void run() {
                canConnect = true;
                LogUtils.info(TAG,"连接----connectThread-------------");
            }
        });
        // Set after subscribing; the error and completion callbacks set it back to true.
        canConnect = false;


    }

    public final void reConnect(Long tick) {
        if (stopped) {
            return;
        }
        // A null bluetoothAdapter also counts as disabled. Each saved device gets state 0, stored
        // connect states are cleared and every handler is reset. savedDevices is kept, so
        // connecting resumes once Bluetooth is back.
        if (!isBluetoothEnabled()) {
            try {
                LocalDataStore.getInstance().clearAll();
            }catch (Exception ignored){}
            for (String key : savedDevices.keySet()) {
                SNDevice savedDevice = savedDevices.get(key);
                SnDeviceReceiver.sendConnectState(context, savedDevice, new BoothDeviceConnectState(0));
            }
            removeAllDevices();
            LogUtils.debug(TAG,"reConnect: bluetooth is close");
            return;
        }
        // Cloning the LinkedHashMap keeps its order, so pendingDevices lists devices in the
        // current savedDevices order.
        pendingDevices = Collections.synchronizedMap( (HashMap)savedDevices.clone() );
        int count = pendingDevices.size();

        if (count == 0) {
            LogUtils.debug(TAG,"reConnect: -----没有需要连接的ble设备-----");
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager == null) {
            return;
        }
        // On Android 12 and above, a missing BLUETOOTH_CONNECT grant ends the tick before any GATT
        // query.
        boolean ifRequestBleConnectPermission =false;
        // 如果是Android 12.0或更高版本，则检查Bluetooth连接权限
        if (isAndroid12OrAbove() ){
            // 检查是否已经授予了Bluetooth连接权限
            ifRequestBleConnectPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT)
                    != PackageManager.PERMISSION_GRANTED;
        }
        if (ifRequestBleConnectPermission)
            return;
        List<BluetoothDevice> bluetoothDevices = bluetoothManager
                .getConnectedDevices(BluetoothProfile.GATT);
        LogUtils.debug(TAG,"reConnect----已经连接的ble设备数目为(包括非sdk连接)----"+ bluetoothDevices.size());
        Map<String, BoothDeviceConnectState> connectStates = LocalDataStore.getInstance().connectStates;
        // Every GATT-connected address leaves the pending set, whether or not it is a saved
        // device. A saved device gets state 2 announced and stored once; later ticks skip the
        // notice because the stored state is already 2.
        for (BluetoothDevice bluetoothDevice : bluetoothDevices) {
            //判断此蓝牙设备在待连接设备集合中存在，如果存在则已经连接过，无需连接
            SNDevice device = pendingDevices.get(bluetoothDevice.getAddress());
            pendingDevices.remove(bluetoothDevice.getAddress());
            BoothDeviceConnectState state = connectStates.get(bluetoothDevice.getAddress());
            if (state != null && state.getState() == 2) {
                continue;
            }
            if (device == null) {
                continue;
            }
            SnDeviceReceiver.sendConnectState(context,device, new BoothDeviceConnectState(2));

            final BoothDeviceConnectState cState =
                    new BoothDeviceConnectState(2);
            LocalDataStore.getInstance().connectStates.put(bluetoothDevice.getAddress(), cState);
        }
        // If all saved devices are already connected, there is nothing to do this tick.
        if (pendingDevices.size() == 0) {
            return;
        }
        LogUtils.info(TAG,"reConnect-----是否开启扫描-----"+scanEnabled);
        // With scanning on, only devices the scanner has seen are tried, and none until a scan
        // finds one; with scanning off, the first pending device is tried directly.
        if (scanEnabled ) {
            if (scannedDevices.size() > 0) {
                LogUtils.info(TAG,"reConnect----待连接Ble设备数："
                        + pendingDevices.size()+ " ----已搜索到ble设备数："
                        + scannedDevices.size());
                connectNext(scannedDevices);
            }
        }else{
            if (pendingDevices.size() > 0) {
                LogUtils.info(TAG,"reConnect----待连接Ble设备数："
                        + pendingDevices.size() );
                connectNext(pendingDevices );
            }
        }
    }


    public void addDevices(List<SNDevice> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (SNDevice device : list) {
            // Adding a device with an existing MAC replaces the stored device but keeps its old
            // handler, because createAdapter skips MACs that already have one.
            savedDevices.put(device.getMac(), device);
            createAdapter(device);
        }
        startConnectThread();
    }

    public final boolean isAndroid12OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public final void connectNext(Map<String, SNDevice> set) {
        if (set.size() > 0) {
            // Only one device is tried per tick. For example, with scanning off, saved devices A,
            // B, C and nothing connected: tick one tries A and savedDevices becomes B, C, A, so
            // tick two starts from B.
            String[] keys = set.keySet().toArray(new String[0]);
            String key = keys[0];
            SNDevice snDevice = set.get(key);
            if (snDevice != null) {
                LogUtils.info(TAG,"reConnect----待连接Ble："
                        + snDevice.getName()+"==="+key);
                reconnectDevice(snDevice);
            }
            if (scanEnabled) {
                // Removing the scanned entry means the device is tried again only after the
                // scanner reports it anew.
                scannedDevices.remove(key);
            }else {
                // 移到队尾，下次轮到其他设备
                savedDevices.remove(key);
                savedDevices.put(key, snDevice);
            }
        }
    }
    public void getHistoryData(SNDevice device, String code ) {
        BleProtocolHandler adapter = getAdapter(device);
        if (adapter != null) {
            LogUtils.debug(TAG,"getHistoryData ----------="+device.toSimpleString());
            // The code string goes to the handler's onDataReceived; for a CommandAdapter, 0001 and
            // 0002 pick different request payloads.
            adapter.onDataReceived( code );
        }else {
            LogUtils.info(TAG,"getHistoryData no adapter error...");
        }
    }

    public void disconnectDevices (@NonNull List<SNDevice> list) {
        for (SNDevice device : list) {
            LogUtils.debug(TAG,"disconnectDevice ------要移除的："+device.toSimpleString());
            // Lookup by MAC means only saved devices are disconnected; unknown ones are skipped
            // silently.
            SNDevice savedDevice = savedDevices.get(device.getMac());
            if (savedDevice != null) {
                LogUtils.debug(TAG,"disconnectDevice ----已经移除："+savedDevice.toSimpleString());
                disconnectDevice(savedDevice);
                savedDevices.remove(device.getMac());
                removeAdapter(savedDevice);
            }
        }
        // With no saved devices left the timer is stopped; addDevices starts it again.
        if (savedDevices.size() == 0) {
            stopReconnect();
        }
    }

    public final void removeAdapter(SNDevice device) {
        adapters.remove(device.getMac());
    }

    /**
     * Exceptions while building the handler are swallowed, leaving the device without one, so
     * later lookups only log no adapter.
     */
    public final void createAdapter(SNDevice device) {
        try {
            BleProtocolHandler adapter = getAdapter(device);
            if (adapter == null) {
                BleProtocolHandler handler = DeviceFactory.create(this, device).createHandler();
                if (handler != null) {
                    putAdapter(device, handler);
                }
            }
        }catch (Exception ignored){

        }
    }

    public final BleProtocolHandler getAdapter(SNDevice device) {
        return adapters.get(device.getMac());
    }

    public final void putAdapter(SNDevice device, BleProtocolHandler adapter) {
        adapters.put(device.getMac(), adapter);
    }

    public final void disconnectDevice(SNDevice device) {
        BleProtocolHandler adapter =  getAdapter(device);
        if (adapter != null) {
            LogUtils.debug(TAG,"disconnectDevice ----------="+device.toSimpleString());
            adapter.disconnect();
        }else {
            LogUtils.info(TAG,"disconnectDevice no adapter error...");
        }
    }

    public final void reconnectDevice(SNDevice device) {
        BleProtocolHandler adapter = getAdapter(device);
        if (adapter != null) {
            // An active scan is stopped before connecting, but only when scanEnabled is set.
            boolean isScanning = BleScanner.getInstance().isScanning();
            if (isScanning) {
                LogUtils.debug(
                        TAG,"reconnectDevice----"+device.toSimpleString() + "  ble蓝牙连接，终止扫描");
                if (scanEnabled) {
                    BleScanner.getInstance().stopScan();
                }
            }
            adapter.connect(device);
        }else {
            LogUtils.info(TAG,"reconnectDevice no adapter error..."+device.toSimpleString());
        }
    }

    public final boolean isBluetoothEnabled() {
        if ( bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        }
        return  false;
    }

    public void stopReconnect() {
        // If the timer was never started or is already stopped, there is nothing to dispose.
        if (reconnectDisposable == null) {
            return;
        }
        if (pendingDevices != null) {
            pendingDevices.clear();
        }
        // Resetting canConnect and nulling the disposable lets startConnectThread create a new
        // timer later.
        canConnect = true;
        reconnectDisposable.dispose();
        reconnectDisposable = null;
        reconnectTimer = null;
    }

    /**
     * Resets the handler instead of disconnecting it; the device stays in savedDevices and
     * adapters.
     */
    public final void removeDevice(SNDevice device) {
        BleProtocolHandler adapter =  getAdapter(device);
        if (adapter != null) {
            adapter.reset();
        }else {
            LogUtils.info(TAG,"removeDevices no adapter error...");
        }
    }

    public void removeAllDevices() {
        for (String key : savedDevices.keySet()) {
            removeDevice(savedDevices.get(key));
        }
    }
    public boolean isPendingEmpty() {
        if (pendingDevices ==null){
            return true;
        }
        return pendingDevices.size() == 0;
    }

    public Context getContext() {
        return context;
    }

    /**
     * A static slot behind getInstance; setInstance can replace the manager that getInstance
     * returns.
     */
    public static class InstanceHolder{
        public static  BleDeviceManager instance;

        public static BleDeviceManager getInstance() {
            return instance;
        }

        public static BleDeviceManager setInstance(BleDeviceManager instance) {
            InstanceHolder.instance = instance;
            return instance;
        }
    }

}
