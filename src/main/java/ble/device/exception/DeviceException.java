/*
 * A checked exception that carries only a message, with no cause.
 */
package ble.device.exception;

public class DeviceException extends Exception {
    public DeviceException(String message) {
        super(message);
    }
}
