/*
 * Runs on an executor thread as an endless retry loop for one classic Bluetooth device and hands
 * each opened socket to a DeviceConnector. Every two seconds it decides whether to try, then
 * connects through BluetoothHelper with the connector's UUID. On success the connector gets
 * onConnected and then each chunk of input bytes, and the app gets connect-state broadcasts
 * through SnDeviceReceiver. The fields connecting and socketHandler are shared between the loop
 * and the RxJava callbacks: connecting goes true before each attempt and back to false on failure
 * or disconnect, which lets the next pass try again. stop ends the loop.
 */
package ble.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.obscure.BluetoothHelper;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.UUID;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 循环尝试与经典蓝牙设备建立连接，并处理设备返回的数据
 **/
public class ConnectionTask implements Runnable {

    public static final String TAG = ConnectionTask.class.getSimpleName();
    public final Context context;
    public final DeviceConnector connector;
    public final CompositeDisposable taskQueue;

    public final SNDevice device;
    public final BluetoothHelper bluetoothHelper;
    /**
     * Defaults to the serial-port UUID and is replaced by the connector's getUuid when a connector
     * is given.
     */
    public UUID uuid = DeviceConnector.SPP_UUID;
    public SocketStreams socketHandler;
    /**
     * Read by the loop thread and written by stop and by the connection callbacks, which may run
     * on other threads.
     */
    public volatile Boolean connecting = false;
    public volatile Boolean running = true;
    /**
     * While true, each pass closes the socket and makes no connection attempt; stop clears it.
     */
    public boolean paused = false;
    public int loopCount = 1;

    public ConnectionTask(SNDevice device, DeviceConnector deviceConnector, Context context) {
        this.taskQueue = new CompositeDisposable();
        this.device = device;
        this.context = context;
        this.connector = deviceConnector;
        // A null connector leaves the default UUID in place.
        if(this.connector != null){
            this.uuid = this.connector.getUuid();
        }
        bluetoothHelper = new BluetoothHelper(this.context);
    }

    /**
     * 关闭连接
     */
    public void cancelSocket() {
        if (socketHandler != null) socketHandler.close();
        // Clearing disposes every pending connectSocket subscription, so its success or error
        // callback no longer runs.
        taskQueue.clear();
    }

    /**
     * 通知设备连接失败
     */
    public void notifyFailure() {
        // The connector counts the failure, and connecting drops so the next pass makes a new
        // attempt.
        connector.onFailure();
        connecting = false;
    }

    /**
     * 通知设备断开连接
     */
    public void notifyDisconnect() {
        // Once connecting is false, the next pass no longer treats the old socket as connected and
        // reconnects; state 0 is broadcast to the app right away.
        connecting = false;
        SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(0));
    }

    /**
     * 停止设备连接
     */
    public void stop() {
        // The socket is closed first; running false then ends the loop at the while check or at
        // the guard before the next connect.
        cancelSocket();
        running = false;
        paused = false;
    }

    @Override
    public void run() {
        try {
            // 开始执行连接任务
            while (running) {
                loopCount += 1;
                // Every pass sleeps first, so even skipped passes cost two seconds and retries
                // come about two seconds apart.
                Thread.sleep(2000);
                if (paused) {
                    cancelSocket();
                    continue;
                }

                // 判断当前设备在连接中或已经连接
                if (connecting && socketHandler != null && socketHandler.connected) {
                    continue;
                }

                // 判断当前蓝牙设备是否搜索到
                if(!BleScanManager.getInstance().isDeviceScanned(device.getMac())){
                    continue;
                }

                // 判断蓝牙是否正在搜索中
                if(BleScanner.getInstance().isScanning()){
                    BleScanner.getInstance().stopScan();
                }

                BluetoothDevice bluetoothDevice = bluetoothHelper.adapter.getRemoteDevice(device.getMac());
                // Set before the asynchronous connect so that the failure and disconnect callbacks
                // have a flag to reset.
                connecting = true;
                // Disposes any earlier connect subscription so that only the new attempt remains
                // in the queue.
                taskQueue.clear();

                // stop may have run during the sleep or the checks above; returning here avoids
                // opening a socket for a stopped task.
                if (!running) return;

                // With Bluetooth off, the pass counts as a connection failure without any connect
                // attempt.
                if(bluetoothHelper.isBluetoothEnabled()){
                    // 执行设备连接
                    LogUtils.debug(TAG, "执行经典蓝牙设备连接（" + device.getName() + " ：" + device.getMac() + "）");
                    taskQueue.add(this.bluetoothHelper.connectSocket(bluetoothDevice, uuid)
                            .subscribe(new Consumer<BluetoothSocket>() {
                            @Override
                            public void accept(BluetoothSocket bluetoothSocket) throws Exception {
                                // Stored before the running check so that stop can close this
                                // socket if the task was stopped while the connect was pending.
                                socketHandler = new SocketStreams(bluetoothSocket);

                                if (!running){
                                    stop();
                                    return;
                                }
                                LogUtils.info(TAG, "经典蓝牙设备连接成功（" + device.getName() + " ：" + device.getMac() + "）");
                                if (socketHandler != null) {
                                    connector.onConnected(socketHandler);
                                }

                                // supportsReconnect 为 true 时不订阅数据、不上报连接状态
                                Boolean isReconnect = connector.supportsReconnect();
                                // This early return also skips resetRetryCount, so the connector's
                                // failure count keeps its value.
                                if(isReconnect){
                                    return;
                                }

                                // 重置失败次数、向APP上报设备连接状态
                                connector.resetRetryCount();

                                // 设备连接成功，向APP发送广播设备已连接
                                SnDeviceReceiver.sendConnectState(context, device, new BoothDeviceConnectState(2));
                                // Input is read on the io scheduler, and each chunk is logged in
                                // hex and passed to onDataReceived; both an error and the end of
                                // the stream go to notifyDisconnect.
                                socketHandler.getInputObservable()
                                        .observeOn(Schedulers.io())
                                        .subscribeOn(Schedulers.io())
                                        .subscribe(new Consumer<byte[]>() {
                                            @Override
                                            public void accept(byte[] data) {
                                            LogUtils.info(TAG, "经典蓝牙设备接收到数据（" + device.getName() + " ：" + device.getMac() + "）----" + HexUtil.bytesToHex(data));
                                                connector.onDataReceived(data);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable e) {
                                            LogUtils.info(TAG, "经典蓝牙设备数据流读取失败（" + device.getName() + " ：" + device.getMac() + "）----" + e.toString());
                                                notifyDisconnect();
                                            }
                                        }, new Action() {
                                            @Override
                                            public void run() {
                                                // 连接断开时，输入流完成
                                                notifyDisconnect();
                                            }
                                        });
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                e.printStackTrace();
                            LogUtils.info(TAG, "经典蓝牙设备连接失败（" + device.getName() + " ：" + device.getMac() + "）----" + e.toString());
                                // 连接时发生错误
                                notifyFailure();
                            }
                        }));
                }else{
                    // 蓝牙未打开
                    notifyFailure();
                }

            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt during the sleep ends the loop for good by clearing running.
            running = false;
        }
    }


    /**
     * 检查设备是否已连接
     */
    public boolean isConnected() {
        // The same test the loop uses to skip a pass.
        return connecting && socketHandler != null && socketHandler.connected;
    }

    public boolean shouldContinue() {
        // False once stopped, while paused, or while connected; DeviceManager.allStopped is built
        // on this.
        return this.running && !this.paused && !this.isConnected();
    }
}
