/*
 * A BleConnection that answers any incoming data by writing a fixed command to the characteristic
 * at SERVICE_UUID. sendCommand converts a hex string, or the Number 1, into bytes for writeData.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.util.UUID;

import command.CommandSender;

public class BleCommandAdapter extends BleConnection {
    public static final String TAG = BleCommandAdapter.class.getSimpleName();
    public SNDevice device;
    public boolean sent = false;

    public BleCommandAdapter(BleDeviceManager manager,@NonNull SNDevice device) {
        super(manager);
        this.device = device;
        sender = new CommandSender(this);
    }
    public static final UUID SERVICE_UUID =
            UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public CommandSender sender;




    @Override
    public void onDataReceived(String data) {
        // The received data is ignored: every call sends the same command built from the device
        // machine code, protocol 05 and payload 0000.
        String protocol = "05";
        sendCommand( buildCommand(device.getMachineCode(),protocol,"0000") );
    }


    public void sendCommand(Object data) {
        if (data instanceof Number) {
            // Any other Number writes nothing but is still logged below.
            if (Integer.parseInt( data.toString()) == 1) {
                writeData(SERVICE_UUID, HexUtil.hexToBytes("534e0800040153494e4f46"));
            }
        }else {
            writeData(SERVICE_UUID, HexUtil.hexToBytes(data.toString()));
        }

        LogUtils.debug(TAG,"发送指令 "+data);

    }


}
