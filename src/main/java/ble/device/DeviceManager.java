/*
 * Starts and stops one ConnectionTask per device on a shared TaskExecutor. A lazily created
 * singleton holds the context, the executor and a map from MAC address to task. startTasks builds
 * each device's connector through AdapterUtils and schedules its task with staggered delays,
 * stopTasks finds tasks by MAC, and allStopped polls each task's shouldContinue.
 */
package ble.device;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 蓝牙连接任务管理器，为每个设备启动循环重连的连接任务
 **/
public class DeviceManager {

    public static class DeviceManagerHolder {
        public static DeviceManager instance;

        public static DeviceManager getInstance() {
            return instance;
        }

        public static DeviceManager setInstance(DeviceManager instance) {
            // Also lets a caller swap in its own instance, which getInstance then returns.
            DeviceManagerHolder.instance = instance;
            return instance;
        }
    }

    public static DeviceManager getInstance() {
        if (DeviceManagerHolder.getInstance() == null) {
            DeviceManagerHolder.setInstance(new DeviceManager());
        }
        return DeviceManagerHolder.getInstance();
    }

    /**
     * Must be set before startTasks, because every connector and task is built with it.
     */
    public Context context;
    public TaskExecutor taskExecutor = null;
    public HashMap<String, ConnectionTask> tasksByMac = new HashMap<>();

    public void startTasks(List<SNDevice> devices) {
        // A null or empty list returns before any executor is created.
        if (devices == null || devices.size() == 0) return;
        ensureExecutor();
        for (int i = 0; i < devices.size(); i++) {
            try {
                SNDevice device = devices.get(i);
                DeviceConnector adapter = AdapterUtils.createAdapter(this.context, device);
                ConnectionTask task = new ConnectionTask(device, adapter, this.context);
                // Start delays grow by index: device 0 starts after 1 s, device 1 after 3 s,
                // device 2 after 5 s.
                taskExecutor.setName("task:" + device.getName())
                        .setDelay(i * 2 + 1, TimeUnit.SECONDS)
                        .execute(task);

                // A device whose setup throws gets no entry, and a repeated MAC replaces the
                // earlier entry, so stopTasks then reaches only the later task.
                tasksByMac.put(device.getMac(), task);
            } catch (Exception e) {
                // A failure for one device is logged, and the remaining devices are still started.
                LogUtils.error("startTasks: " + e);
            }
        }

    }

    public void ensureExecutor() {
        // The executor is built once and reused by later startTasks calls.
        if (taskExecutor != null) return;
        taskExecutor = TaskExecutor.Builder.create(7)
                .setPriority(10)
                .build();
    }

    public void stopTasks(@NonNull List<SNDevice> devices) {
        for (SNDevice device : devices) {
            ConnectionTask task = tasksByMac.get(device.getMac());
            // A MAC with no started task is skipped.
            if (task != null) {
                task.stop();
            }
        }
    }

    public boolean allStopped() {
        for (ConnectionTask task : tasksByMac.values()) {
            if (task.shouldContinue()) return false;
        }
        // Also true when no task was ever started.
        return true;
    }

}
