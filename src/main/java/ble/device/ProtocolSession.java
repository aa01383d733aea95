/*
 * BLE session that answers four device messages with type 05 commands and writes every command to
 * one fixed characteristic. Incoming strings are compared exactly. sendCommand turns the hex
 * command text into bytes with HexUtil, except the bare text 04, which it expands into a type 04
 * command carrying the current formatted time.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;

import command.CommandSender;
import util.TimeUtils;

public class ProtocolSession extends BleConnection {
    public static final String TAG = ProtocolSession.class.getSimpleName();
    public SNDevice snDevice;
    public CommandSender sender;

    public ProtocolSession(BleDeviceManager controller, @NonNull SNDevice device) {
        super(controller);
        snDevice = device;
        sender = new CommandSender(this);
    }

    /**
     * 当蓝牙设备读取到数据时的回调
     */
    @Override
    public void onDataReceived(String data) {
        // Data must not be null, and any other string is ignored; for example, 0001 produces a 05
        // command with payload 0000.
        if (data.equals("0001")) {
            sendCommand(buildCommand(snDevice.getMachineCode(), "05", "0000"));
        } else if (data.equals("0002")) {
            sendCommand(buildCommand(snDevice.getMachineCode(), "05", "0001"));
        } else if (data.equals("0005")) {
            sendCommand(buildCommand(snDevice.getMachineCode(), "05", "0002"));
        } else if (data.equals("0006")) {
            sendCommand(buildCommand(snDevice.getMachineCode(), "05", "0003"));
        }
    }

    public void sendCommand(Object command) {
        // Only the exact text 04 becomes the time command; anything else must already be a
        // complete hex command string.
        if (command.toString().toUpperCase().equals("04")) {
            // The payload is the current time as TimeUtils formats it, followed by 0001.
            String timeCommand = buildCommand(snDevice.getMachineCode(), "04", TimeUtils.formatTime(System.currentTimeMillis()) + "0001");
            writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes(timeCommand));
        } else {
            writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes(command.toString()));
        }

    }
}
