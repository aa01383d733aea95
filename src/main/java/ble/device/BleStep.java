/*
 * Plain holder of an action label, optional raw bytes and an arbitrary data object. toString lists
 * the bytes through Arrays.toString, which prints null for an unset array.
 */
package ble.device;

import java.util.Arrays;

public class BleStep {
    public String action;
    public byte[] rawData;
    public Object data;

    public BleStep(String action) {
        this.action = action;
    }

    @Override
    public String toString() {
        return "BleStep{" +
                "action='" + this.action + '\'' +
                ", rawData=" + Arrays.toString(this.rawData) +
                ", data=" + this.data +
                '}';
    }
}
