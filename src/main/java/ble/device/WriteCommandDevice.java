/*
 * A BleConnection that maps request codes from onDataReceived to command-02 frames built from the
 * device's machine code, and writes them hex-decoded to the first UUID from getServiceUuids.
 */
package ble.device;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;

import command.CommandSender;

public class WriteCommandDevice extends BleConnection  {


    public WriteCommandDevice(BleDeviceManager controller, SNDevice snDevice) {
        super(controller);
        this.snDevice = snDevice;
        sender = new CommandSender(this);
    }

    public SNDevice snDevice;
    /**
     * Final here, unlike the same field in Command05Device and ReadCommandDevice.
     */
    public final CommandSender sender;


    @Override
    public void onDataReceived(String name) {
        // Codes "0001" to "0006" are used as the payload unchanged; any other code, e.g. "0009",
        // falls back to "0001", so every call writes a frame.
        Object command = null;
        if (name.equals("0001")) {
            command = buildCommand(snDevice.getMachineCode(), "02", "0001");
        } else if (name.equals("0002")) {
            command = buildCommand(snDevice.getMachineCode(), "02", "0002");
        } else if (name.equals("0003")) {
            command = buildCommand(snDevice.getMachineCode(), "02", "0003");
        } else if (name.equals("0004")) {
            command =  buildCommand(snDevice.getMachineCode(), "02", "0004");
        } else if (name.equals("0005")) {
            command =  buildCommand(snDevice.getMachineCode(), "02", "0005");
        } else if (name.equals("0006")) {
            command =  buildCommand(snDevice.getMachineCode(), "02", "0006");
        } else {
            command = buildCommand(snDevice.getMachineCode(), "02", "0001");
        }
        writeValue(command);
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
