/*
 * Connection that only stores its device and a CommandSender bound to itself. Connecting, writing
 * and ignoring received data all come from the base class.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import command.CommandSender;

public class GenericConnection extends BleConnection {
    public SNDevice snDevice;
    public CommandSender dataHandler;

    public GenericConnection(BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller);
        this.snDevice = device;
        this.dataHandler = new CommandSender(this);
    }
}
