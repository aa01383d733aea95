/*
 * Contract for one device connection: connect, disconnect, reset and delivery of received data as
 * a hex string. HandlerFactory binds a controller and device and builds a new handler on each
 * createHandler call. protocolCode is copied from the device when the factory is constructed.
 */
package ble.device;

import com.dortano.multicriteriasdk.entity.SNDevice;

public interface BleProtocolHandler<T> {
    void reset();

    void connect(SNDevice device);

    void disconnect();

    void onDataReceived(String hexString);

    public abstract class HandlerFactory {
        public BleDeviceManager controller;
        public String protocolCode;
        public SNDevice device;

        public HandlerFactory(BleDeviceManager controller, SNDevice device) {
            this.controller = controller;
            this.protocolCode = device.getDataProtocolCode();
            this.device = device;
        }

        public abstract BleProtocolHandler<?> createHandler();

        @Override
        public String toString() {
            return "Factory{}" + this.getClass().getName();
        }
    }
}
