package device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import com.clj.fastble.BleManager;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.frame.compiler.utils.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import ble.device.AdapterUtils;
import ble.device.BleDeviceManager;
import ble.device.BleScanManager;
import ble.device.ReceiverRegistry;

/**
 * The app's entry to the device SDK. Classic meters (those AdapterUtils has a connector for) get a
 * connection task each; BLE meters go to BleDeviceManager, which connects them once the repeating
 * scan has seen them. Events reach the callback on the main thread; only the latest callback gets
 * them.
 */
public class DeviceManager {
    public static void connect(List<SNDevice> devices, DeviceCallback callback) {
        Context context = AppContextHolder.getContext();
        ReceiverRegistry.getInstance().context = context;
        ReceiverRegistry.getInstance().register(callback);
        List<SNDevice> classicDevices = new ArrayList<>();
        List<SNDevice> bleDevices = new ArrayList<>();
        for (SNDevice device : devices) {
            (AdapterUtils.createAdapter(context, device) != null ? classicDevices : bleDevices).add(device);
        }
        ble.device.DeviceManager.getInstance().context = context;
        ble.device.DeviceManager.getInstance().startTasks(classicDevices);
        BleManager.getInstance().init(context);
        BleDeviceManager manager = BleDeviceManager.getInstance();
        manager.context = context;
        manager.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        manager.addDevices(bleDevices);
        BleScanManager.getInstance().setScanCallback(manager);
        BleScanManager.getInstance().startScanTimer();
    }

    public static void disconnect(List<SNDevice> devices) {
        BleDeviceManager.getInstance().disconnectDevices(devices);
        ble.device.DeviceManager.getInstance().stopTasks(devices);
    }

    /** Hands a command code ("0001", "9999"...) to the BLE meter's handler, which writes its frame. */
    public static void sendCommand(SNDevice device, String code) {
        BleDeviceManager.getInstance().getHistoryData(device, code);
    }
}
