/*
 * Maps device MAC addresses to retryable tasks. notifyDevices runs the task for each listed
 * device, and isIdle reports whether any task still wants a retry. The shared instance lives in
 * InstanceHolder: getInstance fills it lazily and setInstance can replace it.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.HashMap;
import java.util.List;

/**
 * Retryable tasks by device MAC; BleScanManager's scan counts this manager as idle when none of
 * them wants a retry.
 */
public class RetryableTaskManager {

    /**
     * Keyed by the MAC address that notifyDevices looks up.
     */
    public HashMap<String, RetryableTask> devicesByMac;


    public RetryableTaskManager() {
        devicesByMac = new HashMap<>();
    }

    public static class InstanceHolder {
        public static RetryableTaskManager instance;

        /**
         * Replaces whatever instance is held, so later getInstance calls return the new one.
         * Passing null makes the next getInstance create a fresh instance.
         */
        public static RetryableTaskManager setInstance(RetryableTaskManager instance) {
            InstanceHolder.instance = instance;
            return InstanceHolder.instance;
        }

        public static RetryableTaskManager getInstance() {
            return InstanceHolder.instance;
        }
    }
    /**
     * The first call creates the instance. Later calls return whatever InstanceHolder currently
     * holds.
     */
    public static RetryableTaskManager getInstance() {
        if (InstanceHolder.getInstance() == null) InstanceHolder.setInstance(new RetryableTaskManager());
        return InstanceHolder.getInstance();
    }
    public TaskExecutor taskExecutor = null;

    /**
     * Devices with no task under their MAC are skipped. A device listed twice runs its task twice.
     */
    public void notifyDevices(@NonNull List<SNDevice> devices) {
        for (SNDevice device : devices) {
            // A null MAC looks up the entry stored under a null key, which HashMap allows.
            RetryableTask task = devicesByMac.get(device.getMac());
            if (task != null) task.execute();
        }
    }

    /**
     * An empty map counts as idle.
     */
    public boolean isIdle() {
        for (RetryableTask task : devicesByMac.values()) {
            // Stops at the first task that wants a retry, without checking the rest.
            if (task.shouldRetry()) return false;
        }
        return true;
    }
}
