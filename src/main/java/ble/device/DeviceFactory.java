/*
 * Maps an SNDevice's data protocol code to the HandlerFactory that builds its BLE protocol
 * handler. Each case calls that factory's static create with the same controller and device.
 * Several codes share one factory, one code also branches on the MAC address, and an unknown code
 * throws DeviceException, so callers must handle it.
 */
package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import ble.device.exception.DeviceException;

/**
 * 根据设备的数据协议编码创建对应的处理器工厂
 */
public class DeviceFactory {
    public static BleProtocolHandler.HandlerFactory create(BleDeviceManager controller, @NonNull SNDevice device) throws DeviceException {
        // A null protocol code makes the String switch throw NullPointerException instead of
        // reaching default.
        String dataProtocolCode = device.getDataProtocolCode();

        switch (dataProtocolCode){
            case SNDevice.DEVICE_SINO_STANDARD_BLE_01:
                return MeasureFactory.create(controller, device);
            case SNDevice.DEVICE_GOLD_AQ_BLE:
                return Command05Factory.create(controller, device);
            case SNDevice.DEVICE_EA_KA_BLE:
                return EaKaDeviceFactory.create(controller, device);
            case SNDevice.DEVICE_ONE_TEST_BPG_BLE:
                return HandshakeFactory.create(controller, device);
            case SNDevice.DEVICE_CARDIO_CHEK_BLE:
                return CardioChekDeviceFactory.create(controller, device);
            case SNDevice.DEVICE_SLX_120_BLE:
                return Slx120DeviceFactory.create(controller, device);
            // The two air codes share CommandAdapterFactory.
            case SNDevice.DEVICE_GOLD_AQ_AIR_BLE:
            case SNDevice.DEVICE_JIN_WEN_AIR_BLE:
                return CommandAdapterFactory.create(controller, device);
            // Both PCH codes share PchAdapterFactory.
            case SNDevice.DEVICE_PCH_50_BLE:
            case SNDevice.DEVICE_PCH_100_BLE:
                return PchAdapterFactory.create(controller, device);
            case SNDevice.DEVICE_WL_BLE:
                // This code is split by MAC prefix: the six listed prefixes use ClockSyncFactory,
                // and any other MAC uses MeasureFactory. startsWith is case-sensitive, so "c0"
                // goes to MeasureFactory.
                if (device.getMac().startsWith("00")
                || device.getMac().startsWith("C0")
                || device.getMac().startsWith("C4")
                || device.getMac().startsWith("04")
                || device.getMac().startsWith("54")
                || device.getMac().startsWith("5C")) {
                    // For example, a MAC starting with 5C goes here and one starting with A4 goes
                    // to MeasureFactory; a null MAC throws NullPointerException.
                    return ClockSyncFactory.create(controller, device);
                } else {
                    return MeasureFactory.create(controller, device);
                }
            case SNDevice.DEVICE_CMS5D_OXIMETER_BLE:
                return DetectionFactory.create(controller, device);
            case SNDevice.DEVICE_AQ_AIR_BLE:
                return BleCommandAdapterFactory.create(controller, device);
            // The old and new Exergen codes build the same factory.
            case SNDevice.DEVICE_AET_EXERGEN_BLE_NEW:
            case SNDevice.DEVICE_AET_EXERGEN_BLE:
                return ExergenDetectorFactory.create(controller, device);
            case SNDevice.DEVICE_SINO_BODY_SCALE_BLE:
                return BodyScaleDeviceFactory.create(controller, device);
            case SNDevice.DEVICE_TRUE_METRIX_AIR_BLE:
                return TrueMetrixDeviceFactory.create(controller, device);
            case SNDevice.DEVICE_UG_11_BLE:
                return ExergenDefaultFactory.create(controller, device);
            default:
                // The message is the fixed text followed directly by the device name, with no
                // separator.
                throw new DeviceException("can't make such SNDevice" + device.getName());
        }
    }

}
