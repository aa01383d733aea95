/*
 * A BleConnection that turns request codes from onDataReceived into command-05 frames built from
 * the device's machine code, and writes them hex-decoded to the first UUID from getServiceUuids.
 */
package ble.device;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;

import command.CommandSender;

public class Command05Device extends BleConnection {


    public Command05Device(BleDeviceManager controller, SNDevice snDevice) {
        super(controller);
        this.snDevice = snDevice;
        sender = new CommandSender(this);
    }

    public SNDevice snDevice;
    public CommandSender sender;


    @Override
    public void onDataReceived(String name) {
        Object command = null;
        // Only "0001" and "0002" are handled, mapped to payloads "0000" and "0001"; any other code
        // writes nothing.
        if ("0001".equals(name)) {
            command = buildCommand(snDevice.getMachineCode(), "05", "0000");
            writeValue(command);
        } else if ("0002".equals(name)) {
            command = buildCommand(snDevice.getMachineCode(), "05", "0001");
            writeValue(command);
        }
    }

    public void writeValue(Object command) {
        // The command's toString() is parsed as hex text.
        byte[] commandBytes = HexUtil.hexToBytes(command.toString());
        writeData(getServiceUuids()[0], commandBytes);
    }

    /**
     * Builds a new array on each call; only the first entry is used.
     */
    public UUID[] getServiceUuids() {
        return new UUID[]{
                UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
        };
    }
}
