/*
 * Connection that answers every received notification with a fixed frame and can send the device
 * the current time. sendCommand maps small integers to fixed frames or to a time update and treats
 * any other object as a hex string. All writes go to a single characteristic through the inherited
 * writeData.
 */
package ble.device;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;

import command.CommandSender;
import util.TimeUtils;

public class ClockSyncConnection extends BleConnection {
    public static final String TAG = ClockSyncConnection.class.getSimpleName();
    public CommandSender dataHandler;
    public BleDeviceManager manager;
    public SNDevice snDevice;

    public ClockSyncConnection(BleDeviceManager controller, SNDevice device) {
        super(controller);
        this.snDevice = device;
        this.manager = controller;
        this.dataHandler = new CommandSender(this);
    }

    /**
     * Frames the formatted time with command code 06 and the device's machine code via
     * buildCommand.
     */
    public void sendTime(long timestamp) {
        String str = buildCommand(snDevice.getMachineCode(), "06", TimeUtils.formatTime(timestamp));
        try {
            sendCommand(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendCommand(Object data) {
        if (data instanceof Number) {
            // Only an Integer works here: the cast unboxes, so a Long or any other Number throws
            // ClassCastException. Numbers other than 1 to 4 send nothing.
            int num = (int) data;
            switch (num) {
                case 1:
                    writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes("534e0800120153494e4f54"));
                    break;
                case 2:
                    writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes("534E0600120500001D"));
                    break;
                case 3:
                    sendTime(System.currentTimeMillis());
                    break;
                case 4:
                    writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes("534E06001208000020"));
                    break;
            }
        } else {
            writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes(data.toString()));
        }
    }

    @Override
    public void onDataReceived(String hexString) {
        // The received content is not inspected; any notification triggers frame 2.
        sendCommand(2);
    }
}
