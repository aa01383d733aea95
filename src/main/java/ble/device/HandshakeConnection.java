/*
 * Connection that replies to every received notification with a fixed four-byte frame on its own
 * characteristic. On disconnect it also marks itself stopped and disposes the subscription in
 * disposable if one is live.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;

public class HandshakeConnection extends BleConnection {
    public SNDevice snDevice;
    public static final String TAG = HandshakeConnection.class.getSimpleName();
    public final StringBuffer buffer = new StringBuffer();
    public boolean handshakeSent = false;
    public Disposable disposable;
    public AtomicBoolean stopped = new AtomicBoolean(false);

    public HandshakeConnection(BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller);
        this.snDevice = device;
    }

    @Override
    public void disconnect() {
        super.disconnect();
        stop();
    }

    public void stop() {
        stopped.set(true);
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public void onDataReceived(String hexString) {
        // Set before the write and left true whether or not the write succeeds.
        handshakeSent = true;

        UUID characteristicUuid = UUID.fromString("0000fca0-0000-1000-8000-00805f9b34fb");
        byte[] data = new byte[4];
        data[0] = 4;
        data[1] = (byte) 176;
        data[2] = (byte) 172;
        // The last byte is the sum of the first three, wrapped to a byte by sumBytes, so changing
        // any leading byte changes it.
        data[3] = HexUtil.sumBytes(data, 0, data.length - 1);
        // 写入数据到蓝牙模块
        this.writeData(characteristicUuid, data, 20, new BleStep("ok"));
    }
}
