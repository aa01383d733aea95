/*
 * Connection that answers each received code with a matching command frame. onDataReceived stores
 * the code in lastCode and passes it to sendCommandForCode, which maps ten known codes to a data
 * field under command 0501. That field is framed by buildCommand and written to a fixed
 * characteristic, and unknown codes send nothing.
 */
package ble.device;

import android.text.TextUtils;

import com.dortano.multicriteriasdk.entity.SNDevice;

import java.util.UUID;

import command.CommandSender;

public class MeasureConnection extends BleConnection {
    public static final String TAG = MeasureConnection.class.getSimpleName();
    public SNDevice snDevice;
    public final CommandSender dataHandler;
    public boolean firstCommand = true;
    public int sequence = 0;
    public String lastCode;

    public MeasureConnection(BleDeviceManager controller, SNDevice device) {
        super(controller);
        this.snDevice = device;
        this.dataHandler = new CommandSender(this);
    }

    @Override
    public void onDataReceived(String hexString) {
        lastCode = hexString;
        sendCommandForCode(hexString);
    }

    public final void sendCommandForCode(String code) {
        firstCommand = false;
        // 设置默认设备ID
        if (TextUtils.isEmpty(snDevice.getMachineCode())) {
            // The default is written into the shared device object, so later frames and other
            // holders of snDevice keep it.
            snDevice.setMachineCode("2000");
        }
        // Matching is exact and case-sensitive, and a null code throws here. For example, code
        // 0003 sends data 000200.
        if (code.equals("0001")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000000");
            this.sendPayload(str);
        } else if (code.equals("0002")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000001");
            this.sendPayload(str);
        } else if (code.equals("0005")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000100");
            this.sendPayload(str);
        } else if (code.equals("0006")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000101");
            this.sendPayload(str);
        } else if (code.equals("0003")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000200");
            this.sendPayload(str);
        } else if (code.equals("0004")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000201");
            this.sendPayload(str);
        } else if (code.equals("0010")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000A00");
            this.sendPayload(str);
        } else if (code.equals("0011")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000A01");
            this.sendPayload(str);
        } else if (code.equals("0007")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000B00");
            this.sendPayload(str);
        } else if (code.equals("0008")) {
            String str = this.buildCommand(snDevice.getMachineCode(), "0501", "000B01");
            this.sendPayload(str);
        }
    }

    public void sendPayload(Object data) {
        // The string is parsed as hex, so it must come from buildCommand or be equally well
        // formed.
        writeData(UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb"), HexUtil.hexToBytes(data.toString()));
    }
}
