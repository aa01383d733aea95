/*
 * A BleConnection for an SNDevice that holds a CommandSender built on itself and adds no behaviour
 * of its own.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import command.CommandSender;

public class ReadCommandDevice extends BleConnection {


    public ReadCommandDevice(BleDeviceManager controller, @NonNull SNDevice snDevice) {
        super(controller);
        this.snDevice = snDevice;
        sender = new CommandSender(this);
    }

    public SNDevice snDevice;
    public CommandSender sender;



}
