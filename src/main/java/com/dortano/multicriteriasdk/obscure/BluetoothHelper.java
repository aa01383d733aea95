package com.dortano.multicriteriasdk.obscure;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import c6.g_2;
import c6.h_2;
import c6.i_2;
import c6.m_2;
import c6.n_2;
import c6.p_2;

import com.dortano.multicriteriasdk.utils.LogUtils;

import d6.a_2;

import java.io.IOException;
import java.util.UUID;

public final class BluetoothHelper {
    public static final String LOG_TAG = "n";
    public BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    public Context context;

    public BluetoothHelper(Context context) {
        this.context = context;
    }

    public g_2<BluetoothDevice> observeFoundDevices() {
        IntentFilter filter = new IntentFilter("android.bluetooth.device.action.FOUND");
        return g_2.c(new i_2<BluetoothDevice>() {
            @Override
            public void a(h_2<BluetoothDevice> emitter) {
                BroadcastReceiver receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent.getAction().equals("android.bluetooth.device.action.FOUND")) {
                            BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
                            emitter.a(device);
                        }
                    }
                };
                BluetoothHelper.this.context.registerReceiver(receiver, filter);
                LogUtils.debug("registerReceiver reg");
                emitter.b(new a_2() {
                    @Override
                    public void a() {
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

    public m_2<BluetoothSocket> connectSocket(BluetoothDevice bluetoothDevice, UUID uuid) {
        return m_2.a(new p_2<BluetoothSocket>() {
            @Override
            public void a(n_2<BluetoothSocket> singleEmitter) {
                BluetoothSocket socket = null;
                try {
                    socket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(uuid);
                    socket.connect();
                    singleEmitter.a(socket);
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

    public boolean isDiscovering() {
        return this.adapter.isDiscovering();
    }

    public boolean startDiscovery() {
        return this.adapter.startDiscovery();
    }
}
