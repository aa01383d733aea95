package ble.device;

import androidx.annotation.NonNull;

import com.dortano.multicriteriasdk.entity.SNDevice;

import ble.device.exception.DeviceException;

/**
 * 根据设备的数据协议编码创建对应的处理器工厂
 */
public class DeviceFactory {
    /**
     * Each call returns a new factory, chosen only by the device's data protocol code.
     */
    public static BleProtocolHandler.HandlerFactory create(BleDeviceManager controller, @NonNull SNDevice device) throws DeviceException {
        String dataProtocolCode = device.getDataProtocolCode();

        // A null protocol code throws NullPointerException from the switch. An unknown code throws
        // DeviceException.
        switch (dataProtocolCode){
            case "sino_standard_ble_01":
                return MeasureFactory.create(controller, device);
            case "gold_aq_ble":
                return Command05Factory.create(controller, device);
            case "ea_ka_ble":
                return EaKaDeviceFactory.create(controller, device);
            case "one_test_BPG_ble":
                return HandshakeFactory.create(controller, device);
            case "Cardio_Chek_ble":
                return CardioChekDeviceFactory.create(controller, device);
            case "slx_120_ble":
                return Slx120DeviceFactory.create(controller, device);
            case "gold_aq_air_ble":
            case "jin_wen_air_ble":
                return CommandAdapterFactory.create(controller, device);
            case "pch_50_ble":
            case "pch_100_ble":
                return PchAdapterFactory.create(controller, device);
            case "wl_one_general_ble":
                // This code is split by MAC prefix: the six listed prefixes use ClockSyncFactory,
                // and any other MAC uses MeasureFactory. startsWith is case-sensitive, so "c0"
                // goes to MeasureFactory.
                if (device.getMac().startsWith("00")
                || device.getMac().startsWith("C0")
                || device.getMac().startsWith("C4")
                || device.getMac().startsWith("04")
                || device.getMac().startsWith("54")
                || device.getMac().startsWith("5C")) {
                    return ClockSyncFactory.create(controller, device);
                } else {
                    return MeasureFactory.create(controller, device);
                }
            case "CMS50D_oximeter_ble":
                return DetectionFactory.create(controller, device);
            case "safe_aq_air_ble":
                return BleCommandAdapterFactory.create(controller, device);
            case "AET_exergen_ble_new":
            case "AET_exergen_ble":
                return ExergenDetectorFactory.create(controller, device);
            case "sino_body_scale_ble":
                return BodyScaleDeviceFactory.create(controller, device);
            case "true_metrix_air_ble":
                return TrueMetrixDeviceFactory.create(controller, device);
            case "ug_11_ble":
                return ExergenDefaultFactory.create(controller, device);
            default:
                throw new DeviceException("can't make such SNDevice" + device.getName());
        }
    }

}
