/*
 * Wraps the default Bluetooth adapter for classic device discovery and RFCOMM connection, and
 * exposes the results as RxJava streams. A caller starts discovery with startDiscovery and reads
 * devices from observeFoundDevices while it runs. It then stops discovery with cancelDiscovery and
 * opens a link with connectSocket. The stored context is used only to register and unregister the
 * discovery broadcast receiver.
 */
package com.dortano.multicriteriasdk.obscure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortano.multicriteriasdk.utils.LogUtils;

import java.io.IOException;
import java.util.UUID;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Cancellable;

public final class BluetoothHelper {
    public static final String LOG_TAG = BluetoothHelper.class.getSimpleName();
    /**
     * Taken once at construction; getDefaultAdapter returns null on hardware without Bluetooth,
     * and only isBluetoothEnabled checks for that.
     */
    public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public Context context;

    public BluetoothHelper(Context context) {
        this.context = context;
    }

    public Observable<BluetoothDevice> observeFoundDevices() {
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Each subscription registers its own receiver with the filter built by this call, so two
        // subscribers get two receivers; the stream never completes and ends only when it is
        // disposed.
        return Observable.create(new ObservableOnSubscribe<BluetoothDevice>() {
            @Override
            public void subscribe(ObservableEmitter<BluetoothDevice> emitter) {
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                            emitter.onNext(device);
                        }
                    }
                };
                BluetoothHelper.this.context.registerReceiver(receiver, filter);
                LogUtils.debug("registerReceiver reg");
                // Disposing unregisters the receiver; an IllegalArgumentException, raised when it
                // is not registered, is logged and swallowed so disposal never throws.
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        try {
                            BluetoothHelper.this.context.unregisterReceiver(receiver);
                            LogUtils.debug("registerReceiver unreg");
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                            LogUtils.debug(BluetoothHelper.LOG_TAG, "广播解除注册不合法，广播未注册或已经被解除过注册");
                            LogUtils.debug("registerReceiver unreg");
                        }
                    }
                });
            }
        });
    }

    public boolean cancelDiscovery() {
        return adapter.cancelDiscovery();
    }

    public Single<BluetoothSocket> connectSocket(BluetoothDevice bluetoothDevice, UUID uuid) {
        // connect() blocks inside subscribe, so the work runs on whatever thread subscribes; on
        // success the subscriber owns the socket and must close it.
        return Single.create(new SingleOnSubscribe<BluetoothSocket>() {
            @Override
            public void subscribe(SingleEmitter<BluetoothSocket> singleEmitter) {
                BluetoothSocket socket = null;
                try {
                    socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(uuid);
                    socket.connect();
                    singleEmitter.onSuccess(socket);
                } catch (IOException e) {
                    if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException closeException) {
                            e.addSuppressed(closeException);
                        }
                    }
                    singleEmitter.onError(e);
                }
            }
        });
    }

    public boolean isBluetoothEnabled() {
        if (this.adapter == null || !this.adapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Like startDiscovery and cancelDiscovery, this dereferences the adapter with no null check,
     * so it needs a device with Bluetooth.
     */
    public boolean isDiscovering() {
        return this.adapter.isDiscovering();
    }

    public boolean startDiscovery() {
        return this.adapter.startDiscovery();
    }
}
