/*
 * Keeps one SnDeviceReceiver registered with the app's LocalBroadcastManager and points it at a
 * DeviceCallback. The context field of the lazily created singleton must be set before the first
 * register, because that call gets the manager and registers the receiver with the filter from
 * ReceiverFilters. Later calls only swap the callback, so the receiver serves one callback at a
 * time.
 */
package ble.device;

import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;

import device.DeviceCallback;

/**
 * 管理本地广播接收器的注册
 **/
public class ReceiverRegistry {
    public static class ReceiverHolder {
        public static ReceiverRegistry instance;

        public static ReceiverRegistry getInstance() {
            return instance;
        }

        public static ReceiverRegistry setInstance(ReceiverRegistry instance) {
            ReceiverHolder.instance = instance;
            return instance;
        }
    }

    public static ReceiverRegistry getInstance() {
        if (ReceiverHolder.getInstance() == null) {
            ReceiverHolder.setInstance(new ReceiverRegistry());
        }
        return ReceiverHolder.getInstance();
    }

    public Context context;
    public LocalBroadcastManager localBroadcastManager;
    public SnDeviceReceiver receiver;

    /**
     * 注册本地广播接收器
     */
    public void register(DeviceCallback receiverCallback) {
        // Registration happens once per registry, so repeated calls do not add more receivers.
        if (receiver == null){
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
            // 初始化广播接收器（本地广播）
            receiver = new SnDeviceReceiver();
            LogUtils.debug("registerReceiver 注册reg ");
            // 注册本地广播接收器
            localBroadcastManager.registerReceiver(receiver, ReceiverFilters.createIntentFilter());
        }
        // Runs on every call and replaces any earlier callback.
        receiver.setCallback(receiverCallback);
    }
}
