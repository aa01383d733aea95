package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.HashMap;
import java.util.List;

public class DeviceManager2 {

    /**
     * Keyed by the MAC address that notifyDevices looks up.
     */
    public HashMap<String, RetryableTask> devicesByMac;


    public DeviceManager2() {
        devicesByMac = new HashMap<>();
    }

    public static class InstanceHolder {
        public static DeviceManager2 instance;

        public static DeviceManager2 setInstance(DeviceManager2 instance) {
            InstanceHolder.instance = instance;
            return InstanceHolder.instance;
        }

        public static DeviceManager2 getInstance() {
            return InstanceHolder.instance;
        }
    }
    /**
     * The first call creates the instance. Later calls return whatever InstanceHolder currently
     * holds.
     */
    public static DeviceManager2 getInstance() {
        if (InstanceHolder.getInstance() == null) InstanceHolder.setInstance(new DeviceManager2());
        return InstanceHolder.getInstance();
    }
    public ConnectionListener connectionListener = null;

    /**
     * Devices with no task under their MAC are skipped. A device listed twice runs its task twice.
     */
    public void notifyDevices(@NonNull List<SNDevice> devices) {
        for (SNDevice device : devices) {
            RetryableTask task = devicesByMac.get(device.getMac());
            if (task != null) task.execute();
        }
    }

    /**
     * An empty map counts as idle.
     */
    public boolean isIdle() {
        for (RetryableTask task : devicesByMac.values()) {
            if (task.shouldRetry()) return false;
        }
        return true;
    }
}
