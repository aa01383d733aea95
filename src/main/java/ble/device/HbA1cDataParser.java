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
        String hbA1c13IsConnectMacHex = HexUtil.bytesToHex(bytes);
        if (hbA1c13IsConnectMacHex == null || hbA1c13IsConnectMacHex.length() < 10) {
            return;
        }
        String deviceMachinCode = hbA1c13IsConnectMacHex.substring(6,10);         //设备编码

        if (TextUtils.isEmpty(device.getMachineCode()) || !device.getMachineCode().equals(deviceMachinCode)) {
            LogUtils.info("（"+hbA1c13IsConnectMacHex+"=="+device.getName()+"----"+device.getBleNamePrefix()+"："+device.getMac()+"）设备类型选择错误，请重新选择");
            SnDeviceReceiver.sendDetectionState(this.context,device,new DeviceDetectionState(DeviceDetectionState.DetectionState.DEVICE_TEPY_ERROR));
            return;
        }
        // 数据解析

        String hexString = HexUtil.bytesToHex(bytes);
        byte command = bytes[5];
        switch (command){
            case 0x08:
                if (bytes.length < 20) {
                    break;
                }
                String testTableType = HexUtil.bytesToHex(Arrays.copyOfRange(bytes, 6, 8)); //样本类型，2字节
                String testTableUnit = HexUtil.bytesToHex(Arrays.copyOfRange(bytes, 19, 20));   //单位
                byte[] HbA1cBytes = new byte[9];
                System.arraycopy(bytes, 10, HbA1cBytes, 0, 9);
                emitResult(hexString, HbA1cBytes, testTableType, testTableUnit);
                break;
        }
    }



    public final void emitResult(String hbA1c, byte[] hbA1cBytes, String testTableType, String testTableUnit) {
        BaseDetectionData nGsonDateBean = new BaseDetectionData();
        nGsonDateBean.setCode(ResultStatus.REALTIMESTATUS.getCode());
        nGsonDateBean.setMsg(ResultStatus.REALTIMESTATUS.getMsg());
        DeviceDetectionData iGetGsonBean = new DeviceDetectionData();
        IndicatorResultsInfo hbA1cModelbean = new IndicatorResultsInfo();
        long time = DateUtils.buildDate(2000 + (0xFF & hbA1cBytes[0]), 0xFF & hbA1cBytes[1], 0xFF & hbA1cBytes[2], 0xFF & hbA1cBytes[3], 0xFF & hbA1cBytes[4], 0);
        iGetGsonBean.setTestTime(TimeUtils.format(time));

        byte[] HbA1cValue = new byte[2];
        System.arraycopy(hbA1cBytes, 5, HbA1cValue, 0, 2);
        String baseDetectionData = String.valueOf(CommandSender.calculateValue(HbA1cValue[0] & 0xFF, HbA1cValue[1] & 0xFF));
        hbA1cModelbean.setHbA1c(buildResult(baseDetectionData, new Unit(testTableUnit).getDesc()));

        iGetGsonBean.setSampleType((new SampleType(testTableType)).getValue());

        iGetGsonBean.setResult(hbA1cModelbean);
        String temperature = HexUtil.bytesToHex(Arrays.copyOfRange(hbA1cBytes, 7, 9));
        iGetGsonBean.setTemperature(temperature + "");   //温度
        iGetGsonBean.setType(DetectionType.HBA1C.getValue());
        nGsonDateBean.setData(JsonUtils.toJson(iGetGsonBean));
        SnDeviceReceiver.sendDetectionData(AppContextHolder.getContext(), device, hbA1c, nGsonDateBean);
    }

    public HbA1cDataParser(Context context, SNDevice device) {
        super(context, device);
    }

}
