/*
 * Holds the BLE connection that commands go through, and decodes two-byte readings into values.
 */
package command;

import ble.device.BleConnection;

/**
 * The command side of a BLE handler, and the decoding of a two-byte reading.
 */
public class CommandSender {
    public final BleConnection connection;

    public CommandSender(BleConnection connection) {
        this.connection = connection;
    }

    /**
     * A reading sent as two bytes, high byte first, in tenths: 0x00 0x41 is 6.5.
     */
    public static double calculateValue(int high, int low) {
        // Both arguments must already be unsigned, 0 to 255; for example, high 1 and low 44 give
        // (256 + 44) / 10 = 30.0.
        return ((high << 8) + low) / 10.0;
    }
}
