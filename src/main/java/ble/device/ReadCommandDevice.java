package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import command.CommandSender;

/**
 * Only stores the device and a CommandSender. Unlike WriteCommandDevice and Command05Device, it
 * overrides no onDataReceived.
 */
public class ReadCommandDevice extends BleConnection {


    public ReadCommandDevice(BleDeviceManager controller1, @NonNull SNDevice device6) {
        super(controller1);
        this.device6 = device6;
        sender = new CommandSender(this);
    }

    public SNDevice device6;
    public CommandSender sender;



}
