/*
 * Turns request codes into device commands. onDataReceived maps a code to a command frame, and
 * sendCommand writes its bytes to one fixed characteristic UUID.
 */
package ble.device;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;

import command.CommandSender;

public class CommandAdapter extends BleConnection {
    public static final String TAG = CommandAdapter.class.getSimpleName();
    public boolean sent = false;
    public SNDevice device;

    public CommandAdapter(BleDeviceManager manager, SNDevice device) {
        super(manager);
        this.device = device;
        sender = new CommandSender(this);
    }
    public final CommandSender sender;


    @Override
    public void onDataReceived(String data) {
        // Code 0001 sends payload 0000 and 0002 sends payload 0001, both with protocol 05 and the
        // device machine code; any other code, including null, sends nothing.
        if ("0001".equals(data)) {
            String string = buildCommand(device.getMachineCode(), "05", "0000");
            sendCommand(string);


        }else if("0002".equals(data) ){
            String string = buildCommand(device.getMachineCode(), "05", "0001");
            sendCommand(string);


        }
    }

    public void sendCommand(Object data) {
        writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"),
                HexUtil.hexToBytes(data.toString()));
    }



}
