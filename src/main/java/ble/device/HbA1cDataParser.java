/*
 * Decodes frames from an HbA1c reader into detection data and broadcasts them. onDataReceived
 * checks the frame's machine code against the device. For command 0x08 it slices out the reading,
 * sample type and unit bytes and hands them to emitResult. emitResult builds the result objects,
 * serialises them to JSON and sends them through SnDeviceReceiver; frames with other commands are
 * dropped without notice.
 */
package ble.device;

import android.content.Context;
import android.text.TextUtils;

import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.DeviceDetectionState;
import com.dortano.multicriteriasdk.entity.IndicatorResultsInfo;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.entity.SampleType;
import com.dortano.multicriteriasdk.entity.Unit;
import com.dortano.multicriteriasdk.msg.SnDeviceReceiver;
import com.dortano.multicriteriasdk.utils.LogUtils;
import com.frame.compiler.utils.AppContextHolder;

import java.util.Arrays;

import command.CommandSender;
import constant.DetectionType;
import constant.ResultStatus;
import json.JsonUtils;
import util.DateUtils;
import util.TimeUtils;

public class HbA1cDataParser extends  DeviceConnector {
    @Override
    public void onConnected(SocketStreams streams) {

    }
    @Override
    public void onDataReceived(byte[] bytes) {
        if (bytes == null || bytes.length < 6) {
            return;
        }
        String frameHex = HexUtil.bytesToHex(bytes);
        if (frameHex == null || frameHex.length() < 10) {
            return;
        }
        // Hex characters 6 to 9 are frame bytes 3 and 4, at two hex characters per byte.
        String deviceMachinCode = frameHex.substring(6,10);         //设备编码

        // A device with no machine code, or a frame from a different device type, produces a
        // type-error state and no data.
        if (TextUtils.isEmpty(device.getMachineCode()) || !device.getMachineCode().equals(deviceMachinCode)) {
            LogUtils.info("（"+frameHex+"=="+device.getName()+"----"+device.getBleNamePrefix()+"："+device.getMac()+"）设备类型选择错误，请重新选择");
            SnDeviceReceiver.sendDetectionState(this.context,device,new DeviceDetectionState(DeviceDetectionState.DetectionState.DEVICE_TEPY_ERROR));
            return;
        }
        // 数据解析

        String hexString = HexUtil.bytesToHex(bytes);
        // Byte 5 is the command code; the length check at the top guarantees bytes 0 to 5 exist.
        byte command = bytes[5];
        switch (command){
            case 0x08:
                // Unit byte 19 is the last one read, so shorter 0x08 frames are dropped.
                if (bytes.length < 20) {
                    break;
                }
                String testTableType = HexUtil.bytesToHex(Arrays.copyOfRange(bytes, 6, 8)); //样本类型，2字节
                String testTableUnit = HexUtil.bytesToHex(Arrays.copyOfRange(bytes, 19, 20));   //单位
                byte[] hbA1cBytes = new byte[9];
                // Frame bytes 10 to 18 become hbA1cBytes 0 to 8.
                System.arraycopy(bytes, 10, hbA1cBytes, 0, 9);
                emitResult(hexString, hbA1cBytes, testTableType, testTableUnit);
                break;
        }
    }



    public final void emitResult(String rawHex, byte[] hbA1cBytes, String testTableType, String testTableUnit) {
        BaseDetectionData detectionData = new BaseDetectionData();
        detectionData.setCode(ResultStatus.REALTIMESTATUS.getCode());
        detectionData.setMsg(ResultStatus.REALTIMESTATUS.getMsg());
        DeviceDetectionData reading = new DeviceDetectionData();
        IndicatorResultsInfo indicators = new IndicatorResultsInfo();
        // Bytes 0 to 4 (frame 10 to 14) are the year since 2000, month, day, hour and minute. They
        // are read unsigned and passed as they are, with seconds set to 0.
        long time = DateUtils.buildDate(2000 + (0xFF & hbA1cBytes[0]), 0xFF & hbA1cBytes[1], 0xFF & hbA1cBytes[2], 0xFF & hbA1cBytes[3], 0xFF & hbA1cBytes[4], 0);
        reading.setTestTime(TimeUtils.format(time));

        byte[] valueBytes = new byte[2];
        System.arraycopy(hbA1cBytes, 5, valueBytes, 0, 2);
        // Bytes 5 and 6 (frame 15 to 16) go unsigned into CommandSender.calculateValue; the unit
        // byte picks the label shown with the value.
        String hbA1cResult = String.valueOf(CommandSender.calculateValue(valueBytes[0] & 0xFF, valueBytes[1] & 0xFF));
        indicators.setHbA1c(buildResult(hbA1cResult, new Unit(testTableUnit).getDesc()));

        reading.setSampleType((new SampleType(testTableType)).getValue());

        reading.setResult(indicators);
        // Bytes 7 and 8 (frame 17 to 18) are reported as a raw hex string, not converted into a
        // number.
        String temperature = HexUtil.bytesToHex(Arrays.copyOfRange(hbA1cBytes, 7, 9));
        reading.setTemperature(temperature);   //温度
        reading.setType(DetectionType.HBA1C.getValue());
        detectionData.setData(JsonUtils.toJson(reading));
        SnDeviceReceiver.sendDetectionData(AppContextHolder.getContext(), device, rawHex, detectionData);
    }

    public HbA1cDataParser(Context context, SNDevice device) {
        super(context, device);
    }

}
