/*
 * Base class for one device's Bluetooth LE link built on FastBle: it starts connections, receives
 * FastBle's gatt callbacks on itself and writes bytes to characteristics. connect stores the
 * device and calls closeAndConnect, which closes any earlier gatt, zeroes the counters and runs
 * setupConnection. onConnectSuccess then keeps the gatt that findServiceUuid searches on each
 * writeData call. The connecting flag refuses a second connect from the start of an attempt until
 * a failure, a disconnect or reset clears it. buildCommand produces the framed hex strings that
 * subclasses write.
 */
package ble.device;

import android.Manifest;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.CallSuper;
import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.BoothDeviceConnectState;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

public abstract class BleConnection extends BleGattCallback implements BleProtocolHandler<DeviceDetectionData> {
    public BleDeviceManager controller;
    /**
     * Subclass constructors keep their device separately, so this stays null until connect or
     * setDevice runs. setupConnection, the failure log and the state broadcasts all read it, so it
     * must be set before closeAndConnect or setupConnection.
     */
    public SNDevice device;
    /**
     * Set only in onConnectSuccess. disconnect and both writeData overloads pass whatever is here
     * to FastBle, which is null before the first success.
     */
    public BleDevice bleDevice;
    public final String tag = BleConnection.class.getSimpleName();
    /**
     * The gatt of the last successful connection. It is closed before each new connect and after a
     * failure, but this class does not clear the reference.
     */
    public BluetoothGatt gatt;
    /**
     * Set true in setupConnection. Only the failure callback, a disconnect or reset() sets it false.
     */
    public boolean connecting = false;
    public String serviceUuid = "";
    public int retryCount = 0;
    public int failCount = 0;

    public BleConnection(BleDeviceManager controller) {
        this.controller = controller;
    }

    @Override
    public void connect(SNDevice device) {
        LogUtils.info(tag, "connectThenStart: ");
        // connecting stays true after a successful connection as well, so connect is also ignored
        // while the link is up.
        if (connecting) {
            LogUtils.info(tag, "connectThenStart: 连接未断开");
            return;
        }
        setDevice(device);
        closeAndConnect();
    }

    @Override
    public void disconnect() {
        LogUtils.debug(tag, "disconnect: ");
        try {
            // Any exception from FastBle is dropped here. connecting is not cleared here;
            // onDisConnected or reset clears it.
            BleManager.getInstance().disconnect(bleDevice);
        } catch (Exception e) {
        }
    }

    @Override
    public void reset() {
        // Clearing the flag here, and not only in onDisConnected, lets the next connect through
        // even if no disconnect callback arrives.
        disconnect();
        connecting = false;
    }

    /**
     * 连接失败回调
     */
    @Override
    @CallSuper
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        retryCount = 0;
        failCount = 0;
        LogUtils.info(tag, "onConnectFail: 连接Ble设备：（" + device.getName() + "：" + device.getMac() + "）" + exception.getDescription());
        // The close and the flag reset run two seconds later on a new thread, so connect calls
        // during that wait are still refused. The gatt closed is the one kept from the last
        // success, not one from this failed attempt.
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws InterruptedException {
                Thread.sleep(2000); // 等待两秒
                if (gatt != null) {
                    // From API 31 closing needs BLUETOOTH_CONNECT. Without that permission the
                    // gatt stays open, but connecting is still cleared.
                    if (isSdk31OrAbove()) {
                        if (ContextCompat.checkSelfPermission(controller.getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                            gatt.close();
                        }
                    } else {
                        gatt.close();
                    }
                }
                connecting = false;
            }
        }).subscribeOn(Schedulers.newThread()).subscribe();
    }

    @Override
    public void onStartConnect() {
    }

    /**
     * Keeps the device and gatt that writes go through, and tells the app the meter is connected.
     */
    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        this.bleDevice = bleDevice;
        this.gatt = gatt;
        SnDeviceReceiver.sendConnectState(controller.getContext(), device, new BoothDeviceConnectState(2));
    }

    /**
     * Clears connecting so that the reconnect timer can connect the meter again.
     */
    @Override
    public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        connecting = false;
        SnDeviceReceiver.sendConnectState(controller.getContext(), device, new BoothDeviceConnectState(0));
    }

    /**
     * Incoming data is ignored unless a subclass overrides this.
     */
    @Override
    public void onDataReceived(String hexString) {
    }

    /**
     * 供各个子类使用的接口，用来直接写入数据给蓝牙模块
     */
    public void writeData(final UUID characteristicUuid, byte[] data, int delayTime, BleStep step) {
        // Logs the device and the payload in hex, then performs the same write as the two-argument
        // overload.
        LogUtils.info(tag, "writeCharacteristic: (" + device.getName() + "----" + device.getMac() +
                "----" + characteristicUuid + "：" + HexUtil.bytesToHexString(data));
        try {
            BleManager.getInstance().write(bleDevice, findServiceUuid(characteristicUuid), characteristicUuid.toString(), data, new BleWriteCallback() {
                @Override
                public void onWriteFailure(BleException exception) {
                    LogUtils.debug(tag, "onWriteFailure: " + exception.toString());
                }
            });
        } catch (Exception e) {
            LogUtils.debug(tag, "writeCharacteristic: " + e.getMessage());
        }
    }

    /**
     * Each write looks up the service again from the current gatt. A failed write is only logged,
     * and an exception thrown while starting the write is caught and logged.
     */
    public void writeData(final UUID characteristicUuid, byte[] data) {
        try {
            BleManager.getInstance().write(bleDevice, findServiceUuid(characteristicUuid), characteristicUuid.toString(), data, new BleWriteCallback() {
                @Override
                public void onWriteFailure(BleException exception) {
                    LogUtils.debug(tag, "onWriteFailure: " + exception.toString());
                }
            });
        } catch (Exception e) {
            LogUtils.debug(tag, "writeCharacteristic: " + e.getMessage());
        }
    }

    /**
     * Keeps in serviceUuid the uuid of the connected gatt's service that holds the given write
     * characteristic; FastBle's write needs both.
     */
    public final String findServiceUuid(UUID characteristicUuid) {
        // With no gatt, or no service holding the characteristic, the cached value from an earlier
        // lookup is returned unchanged.
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                if (service.getCharacteristic(characteristicUuid) != null) {
                    serviceUuid = service.getUuid().toString();
                    break;
                }
            }
        }
        return serviceUuid;
    }

    public final void closeAndConnect() {
        if (gatt != null) {
            if (isSdk31OrAbove()) {
                if (ContextCompat.checkSelfPermission(controller.getContext(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    gatt.close();
                }
            } else {
                gatt.close();
            }
        }
        retryCount = 0;
        failCount = 0;
        setupConnection();
    }

    public final void setupConnection() {
        LogUtils.info(tag, "setupConnection: 连接Ble设备：（" + device.getName() + "：" + device.getMac() + "）");
        // Raised before FastBle is called so that a connect arriving during the attempt is
        // refused.
        connecting = true;
        // FastBle reports back through this object's onConnectFail, onConnectSuccess and
        // onDisConnected.
        BleManager.getInstance().connect(device.getMac(), this);
    }

    public final boolean isSdk31OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public void setDevice(SNDevice device) {
        this.device = device;
    }

    /**
     * Frame: header 534E, a length byte, deviceId, commandCode, commandData and a one-byte
     * checksum, all uppercased. Example: 2000, 0501, 000000 gives length 08 and checksum
     * 08+20+00+05+01 = 2E, so the result is 534E08200005010000002E.
     */
    public String buildCommand(String deviceId, String commandCode, String commandData) {
        StringBuffer sb = new StringBuffer();
        sb.append("534E");
        // 数据长度
        int len = HexUtil.hexToBytes(deviceId + commandCode + commandData + "00").length;
        // The appended 00 makes the length count one byte beyond the id, code and data, which
        // covers the checksum. The length is not capped: above 255, toHexByte returns three or
        // more digits.
        String dataLenStr = HexUtil.toHexByte(len);
        sb.append(dataLenStr);
        // 设备ID
        sb.append(deviceId);
        // 协议类型
        sb.append(commandCode);
        // 数据段
        sb.append(commandData);

        // The checksum covers the length byte, id, code and data, but not the header.
        String str = dataLenStr + deviceId + commandCode + commandData;
        byte[] dataBytes = HexUtil.hexToBytes(str);

        int sum = 0;
        // Bytes are signed, so the sum can go negative. toHexString then gives eight digits, and
        // the substring below keeps the last two, which equal the low byte of the unsigned sum.
        // For a single byte 0x80 the sum is -128, the string is ffffff80 and the kept digits are
        // 80.
        for (int data : dataBytes) {
            sum += data;
        }
        // 十六进制求和
        String sumStr = HexUtil.toHexByte(sum);
        if (sumStr.length() > 2) {
            sb.append(sumStr.substring(sumStr.length() - 2));
        } else {
            sb.append(sumStr);
        }
        // toHexByte yields lowercase digits such as 2e; uppercasing makes the whole frame uniform.
        return sb.toString().toUpperCase();
    }
}
