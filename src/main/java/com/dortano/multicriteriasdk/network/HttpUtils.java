/*
 * Builds and sends detection-result uploads for connected measuring devices. uploadDetectionData
 * checks its inputs, wraps the access token and device identity in a ResultUploadRequest, parses
 * the detection JSON into DeviceDetectionData, then chooses indicators by the device's data
 * protocol code, building each entry through createResultInfo or fillIndicatorResults. Each
 * posting branch then calls setIndexMap where it has results, setSign, and postDetectRecord with
 * the serialized request, in that order. postDetectRecord sends the body through a one-off
 * HttpClient whose callbacks only log the reply, so callers never learn whether an upload
 * succeeded.
 */
package com.dortano.multicriteriasdk.network;

import android.text.TextUtils;

import com.dortano.multicriteriasdk.auth.AuthUtils;
import com.dortano.multicriteriasdk.auth.BaseThirdHttpResult;
import com.dortano.multicriteriasdk.bean.BaseDetectionData;
import com.dortano.multicriteriasdk.bean.DeviceDetectionData;
import com.dortano.multicriteriasdk.entity.DetectionResultInfo;
import com.dortano.multicriteriasdk.entity.IndicatorResultsInfo;
import com.dortano.multicriteriasdk.entity.ResultUploadRequest;
import com.dortano.multicriteriasdk.entity.ResutInfo;
import com.dortano.multicriteriasdk.entity.SNDevice;
import com.dortano.multicriteriasdk.utils.LogUtils;

import java.text.DecimalFormat;

import ble.device.FormatUtil;

import json.JsonUtils;
import util.TimeUtils;

public class HttpUtils {

    /**
     * Log tag shared with the other HTTP clients in this package through getTag().
     */
    public static final String TAG = "HttpUtils";

    /**
     * 根据设备数据创建一个检测结果数据
     *
     * @param result          结果值
     * @param unit            单位
     * @param originalResults 指标原始计算结果
     * @return 一个检测结果
     */
    public static ResutInfo createResultInfo(String result, String unit, String originalResults) {
        // Returns null only when the result is empty and the unit is null: ("", "mmol/L", null)
        // still yields an entry with an empty result, while ("", null, "raw") yields null, which
        // callers then store as the indicator.
        if (TextUtils.isEmpty(result) && unit == null) return null;
        ResutInfo resutInfo = new ResutInfo();
        resutInfo.setResult(result);
        // A null unit or original result leaves that field unset instead of writing null into it.
        if (unit != null) {
            resutInfo.setUnit(unit);
        }
        if (originalResults != null) {
            resutInfo.setIndicatorOriginalResult(originalResults);
        }
        return resutInfo;
    }

    /**
     * 填充分析仪的检测结果数据
     *
     * @param detectionResultInfo 数据结果信息
     * @param indicatorResultsInfo 检测结果
     */
    public static void fillIndicatorResults(DetectionResultInfo detectionResultInfo, IndicatorResultsInfo indicatorResultsInfo) {
        // Copies each of the eight lipid, glucose and ratio indicators that is present, with
        // value, unit and original result; absent ones leave the matching field untouched, so
        // callers can add more fields afterwards. indicatorResultsInfo must be non-null, which
        // uploadDetectionData guarantees by returning earlier.
        if (indicatorResultsInfo.getCHOL() != null) {
            //胆固醇
            detectionResultInfo.setCHOL(createResultInfo(indicatorResultsInfo.getCHOL().getValue(), indicatorResultsInfo.getCHOL().getUnit(), indicatorResultsInfo.getCHOL().getIndicatorOriginalResult()));
        }
        if (indicatorResultsInfo.getTG() != null) {
            //甘油三酯
            detectionResultInfo.setTG(createResultInfo(indicatorResultsInfo.getTG().getValue(), indicatorResultsInfo.getTG().getUnit(), indicatorResultsInfo.getTG().getIndicatorOriginalResult()));
        }
        if (indicatorResultsInfo.getHDLC() != null) {
            //高密度脂蛋白
            detectionResultInfo.setHDLC(createResultInfo(indicatorResultsInfo.getHDLC().getValue(), indicatorResultsInfo.getHDLC().getUnit(), indicatorResultsInfo.getHDLC().getIndicatorOriginalResult()));
        }
        if (indicatorResultsInfo.getGLU() != null) {
            //血糖
            detectionResultInfo.setGLU(createResultInfo(indicatorResultsInfo.getGLU().getValue(), indicatorResultsInfo.getGLU().getUnit(), indicatorResultsInfo.getGLU().getIndicatorOriginalResult()));
        }
        if (indicatorResultsInfo.getLDLC() != null) {
            //低密度脂蛋白
            detectionResultInfo.setLDLC(createResultInfo(indicatorResultsInfo.getLDLC().getValue(), indicatorResultsInfo.getLDLC().getUnit(), indicatorResultsInfo.getLDLC().getIndicatorOriginalResult()));
        }
        if (indicatorResultsInfo.getTCHDLC() != null){
            //总胆固醇/高密度脂蛋白
            detectionResultInfo.setTCHDLC(createResultInfo(indicatorResultsInfo.getTCHDLC().getValue(),indicatorResultsInfo.getTCHDLC().getUnit(), indicatorResultsInfo.getTCHDLC().getIndicatorOriginalResult()));
        }
        if (indicatorResultsInfo.getLDLCHDLC() != null){
            //低密度脂蛋白/高密度脂蛋白
            detectionResultInfo.setLDLCHDLC(createResultInfo(indicatorResultsInfo.getLDLCHDLC().getValue(),indicatorResultsInfo.getLDLCHDLC().getUnit(), indicatorResultsInfo.getLDLCHDLC().getIndicatorOriginalResult()));
        }
        if (indicatorResultsInfo.getNONHDLC() != null){
            //非高密度脂蛋白胆固醇
            detectionResultInfo.setNONHDLC(createResultInfo(indicatorResultsInfo.getNONHDLC().getValue(),indicatorResultsInfo.getNONHDLC().getUnit(), indicatorResultsInfo.getNONHDLC().getIndicatorOriginalResult()));
        }
    }

    /**
     * 上传最新检测结果
     *
     * @param device             SNDevice
     * @param baseDetectionData  测试数据
     * @param originalResult     检测结果原始信息
     */
    public static void uploadDetectionData(SNDevice device, BaseDetectionData baseDetectionData, String originalResult) {
        // 设备或检测数据为空时，不向服务器发送请求
        if (device != null && baseDetectionData != null && !AuthUtils.isSignValid() && !TextUtils.isEmpty(originalResult)) {
            // Reached only when device and detection data are non-null, AuthUtils.isSignValid()
            // returns false and originalResult is non-empty; otherwise nothing happens. Colons are
            // stripped from the MAC, so "AA:BB" is sent as "AABB", and getMac() must be non-null.
            ResultUploadRequest uploadRequest = new ResultUploadRequest(
                    AuthUtils.getAccessToken(),
                    device.getMac().replaceAll(":", ""),
                    device.getSn(), device.getDataProtocolCode());
            // originalResult was already checked as non-empty above, so it is always attached
            // here.
            if (!TextUtils.isEmpty(originalResult)) {
                uploadRequest.setOriginalResult(originalResult);
            }
            // If fromJson yields null for the detection payload, the method returns before
            // anything is posted.
            DeviceDetectionData dataInfo = JsonUtils.fromJson(baseDetectionData.getData(), DeviceDetectionData.class);
            if (dataInfo == null) return;
            //测试时间不存在则用当前时间
            if (TextUtils.isEmpty(dataInfo.getTestTime())) {
                uploadRequest.setTestTime(TimeUtils.getCurrentTime());
            } else {
                uploadRequest.setTestTime(dataInfo.getTestTime());
            }
            IndicatorResultsInfo indicatorResultsInfo = dataInfo.getResult();
            if (indicatorResultsInfo == null) return;
            // Only detection codes "04" and "0E" are uploaded; any other code returns here and the
            // partly built request is discarded. getCode() must be non-null or equals throws.
            if (!baseDetectionData.getCode().equals("04") && !baseDetectionData.getCode().equals("0E")) return;
            DetectionResultInfo detectionResultInfo = new DetectionResultInfo();
            // Each case reads only the indicators its device type reports; protocol codes not
            // listed fall into the empty default and nothing is posted.
            switch (device.getDataProtocolCode()) {
                case SNDevice.DEVICE_PCH_100_BLE:
                    //糖化血红蛋白HbA1c
                    if (indicatorResultsInfo.getHbA1c() != null) {
                        // HbA1c is sent without its original result, and if it is absent nothing
                        // is posted for this device.
                        detectionResultInfo.setHbA1c(createResultInfo(indicatorResultsInfo.getHbA1c().getValue(), indicatorResultsInfo.getHbA1c().getUnit(),null));
                        uploadRequest.setIndexMap(detectionResultInfo);
                        uploadRequest.setSign();
                        postDetectRecord(JsonUtils.toJson(uploadRequest));
                    }
                    break;
                case SNDevice.DEVICE_CARDIO_CHEK_BLE:
                    //心脏仪（三高四项）胆固醇
                    if (indicatorResultsInfo.getCHOL() != null) {
                        String cholValue = indicatorResultsInfo.getCHOL().getValue();
                        // Values marked "<" pass unchanged. Otherwise ">" is removed and the
                        // number is capped: "12.5" parses above 10.36, so ">10.36" is sent, while
                        // ">9.8" becomes "9.8".
                        if (!cholValue.contains("<")) {
                            double choleDouble = FormatUtil.parseFloatOrZero(cholValue.replace(">", ""));
                            if (choleDouble > 10.36) {
                                cholValue = ">10.36";
                            } else {
                                cholValue = cholValue.replace(">", "");
                            }
                        }
                        // The adjusted cholesterol string replaces the raw value; the other
                        // CardioChek indicators pass through unchanged, none with original
                        // results.
                        detectionResultInfo.setCHOL(createResultInfo(cholValue, indicatorResultsInfo.getCHOL().getUnit(), null));
                    }
                    //心脏仪（三高四项）甘油三酯
                    if (indicatorResultsInfo.getTG() != null) {
                        detectionResultInfo.setTG(createResultInfo(indicatorResultsInfo.getTG().getValue(), indicatorResultsInfo.getTG().getUnit(), null));
                    }
                    //心脏仪（三高四项）高密度脂蛋白HDL
                    if (indicatorResultsInfo.getHDLC() != null) {
                        detectionResultInfo.setHDLC(createResultInfo(indicatorResultsInfo.getHDLC().getValue(), indicatorResultsInfo.getHDLC().getUnit(), null));
                    }
                    //心脏仪（三高四项）低密度脂蛋白LDL
                    if (indicatorResultsInfo.getLDLC() != null) {
                        detectionResultInfo.setLDLC(createResultInfo(indicatorResultsInfo.getLDLC().getValue(), indicatorResultsInfo.getLDLC().getUnit(), null));
                    }
                    if (indicatorResultsInfo.getTCHDLC() != null){
                        //总胆固醇/高密度脂蛋白
                        detectionResultInfo.setTCHDLC(createResultInfo(indicatorResultsInfo.getTCHDLC().getValue(),indicatorResultsInfo.getTCHDLC().getUnit(), null));
                    }
                    //血糖
                    if (indicatorResultsInfo.getGLU() != null) {
                        detectionResultInfo.setGLU(createResultInfo(indicatorResultsInfo.getGLU().getValue(), indicatorResultsInfo.getGLU().getUnit(), null));
                    }
                    // This request is signed and posted even when none of the indicators exist,
                    // carrying an empty DetectionResultInfo.
                    uploadRequest.setIndexMap(detectionResultInfo);
                    uploadRequest.setSign();
                    postDetectRecord(JsonUtils.toJson(uploadRequest));
                    break;
                case SNDevice.DEVICE_SINO_STANDARD_BLE_01:
                    // Starts from the eight shared indicators, then adds device-specific values,
                    // with original results kept throughout.
                    fillIndicatorResults(detectionResultInfo, indicatorResultsInfo);
                    // 血细胞比容（Hematocrit）和校准码（CalibrationCode）
                    if (dataInfo.getHematocrit() != null) {
                        // Hematocrit and calibration code go on the request itself, not into the
                        // index map.
                        uploadRequest.setHematocrit(dataInfo.getHematocrit());
                    }
                    if (dataInfo.getCalibrationCode() != null) {
                        uploadRequest.setCalibrationCode(dataInfo.getCalibrationCode());
                    }
                    //糖化血红蛋白HbA1c
                    if (indicatorResultsInfo.getHbA1c() != null) {
                        detectionResultInfo.setHbA1c(createResultInfo(indicatorResultsInfo.getHbA1c().getValue(), indicatorResultsInfo.getHbA1c().getUnit(), indicatorResultsInfo.getHbA1c().getIndicatorOriginalResult()));
                    }
                    //肌酐
                    if (indicatorResultsInfo.getCrea() != null) {
                        detectionResultInfo.setCrea(createResultInfo(indicatorResultsInfo.getCrea().getValue(), indicatorResultsInfo.getCrea().getUnit(), indicatorResultsInfo.getCrea().getIndicatorOriginalResult()));
                    }
                    //尿酸
                    if (indicatorResultsInfo.getUA() != null) {
                        // Uric acid takes precedence: ketone is read only when UA is absent, so at
                        // most one of the two is sent.
                        detectionResultInfo.setUA(createResultInfo(indicatorResultsInfo.getUA().getValue(), indicatorResultsInfo.getUA().getUnit(), indicatorResultsInfo.getUA().getIndicatorOriginalResult()));
                    } else if (indicatorResultsInfo.getKET() != null) {
                        //酮体
                        detectionResultInfo.setKET(createResultInfo(indicatorResultsInfo.getKET().getValue(), indicatorResultsInfo.getKET().getUnit(), indicatorResultsInfo.getKET().getIndicatorOriginalResult()));
                    }
                    uploadRequest.setIndexMap(detectionResultInfo);
                    uploadRequest.setSign();
                    postDetectRecord(JsonUtils.toJson(uploadRequest));
                    break;
                case SNDevice.DEVICE_PCH_50_BLE:
                    //糖化血红蛋白HbA1c
                    if (indicatorResultsInfo.getHbA1c() != null) {
                        // mmol/mol and percent values pass through. Any other unit is converted
                        // as value * 0.09148 + 2.152 and formatted to two decimals; for example,
                        // 48 gives 6.54304, sent as "6.54".
                        if ("mmol/mol".equals(indicatorResultsInfo.getHbA1c().getUnit()) || "%".equals(indicatorResultsInfo.getHbA1c().getUnit())) {
                            detectionResultInfo.setHbA1c(createResultInfo(indicatorResultsInfo.getHbA1c().getValue(), indicatorResultsInfo.getHbA1c().getUnit(), null));
                        } else {
                            // Float.valueOf throws NumberFormatException for a value that is not a
                            // plain number, and nothing here catches it. The converted figure is
                            // sent with the device's original unit string.
                            Float unitToPercent = Float.valueOf(indicatorResultsInfo.getHbA1c().getValue());
                            double HbA1c = unitToPercent * 0.09148 + 2.152;
                            DecimalFormat decimalFormat = new DecimalFormat("#.00");
                            String percent = decimalFormat.format(HbA1c);
                            detectionResultInfo.setHbA1c(createResultInfo(percent, indicatorResultsInfo.getHbA1c().getUnit(), null));
                        }
                        uploadRequest.setIndexMap(detectionResultInfo);
                        uploadRequest.setSign();
                        postDetectRecord(JsonUtils.toJson(uploadRequest));
                    }
                    break;
                case SNDevice.DEVICE_ONE_TEST_BPG_BLE:
                    //血压数据
                    if (indicatorResultsInfo.getBloodMeasureHigh() != null && indicatorResultsInfo.getBloodMeasureLow() != null) {
                        // Systolic and diastolic readings are joined into one string using the low
                        // reading's unit, so 120 and 80 become "120/80"; both must be present or
                        // no BP entry is made.
                        detectionResultInfo.setBP(createResultInfo(indicatorResultsInfo.getBloodMeasureHigh().getValue() + "/" + indicatorResultsInfo.getBloodMeasureLow().getValue(), indicatorResultsInfo.getBloodMeasureLow().getUnit(), null));
                    }
                    //脉率
                    if (indicatorResultsInfo.getP() != null) {
                        // Pulse is added independently of blood pressure, so either can be sent
                        // alone.
                        detectionResultInfo.setP(createResultInfo(indicatorResultsInfo.getP().getValue(), indicatorResultsInfo.getP().getUnit(), null));
                    }
                    uploadRequest.setIndexMap(detectionResultInfo);
                    uploadRequest.setSign();
                    postDetectRecord(JsonUtils.toJson(uploadRequest));
                    break;
                case SNDevice.DEVICE_CMS5D_OXIMETER_BLE:
                    //血氧仪血氧
                    if (indicatorResultsInfo.getSPO2() != null) {
                        detectionResultInfo.setSPO2(createResultInfo(indicatorResultsInfo.getSPO2().getValue(), indicatorResultsInfo.getSPO2().getUnit(), null));
                    }
                    //血氧仪脉率
                    if (indicatorResultsInfo.getP() != null) {
                        detectionResultInfo.setP(createResultInfo(indicatorResultsInfo.getP().getValue(), indicatorResultsInfo.getP().getUnit(), null));
                    }
                    //血氧仪体温
                    if (indicatorResultsInfo.getT() != null) {
                        // Temperature is sent without a unit; createResultInfo still returns an
                        // entry unless the value is empty too.
                        detectionResultInfo.setT(createResultInfo(indicatorResultsInfo.getT().getValue(), null, null));
                    }
                    uploadRequest.setIndexMap(detectionResultInfo);
                    uploadRequest.setSign();
                    postDetectRecord(JsonUtils.toJson(uploadRequest));
                    break;
                case SNDevice.DEVICE_TRUE_METRIX_AIR_BLE:
                case SNDevice.DEVICE_WL_BLE:
                case SNDevice.DEVICE_UG_11_BLE:
                case SNDevice.DEVICE_JIN_WEN_AIR_BLE:
                case SNDevice.DEVICE_GOLD_AQ_AIR_BLE:
                case SNDevice.DEVICE_GOLD_AQ_BLE:
                case SNDevice.DEVICE_AQ_AIR_BLE:
                case SNDevice.DEVICE_EA_KA_BLE:
                    //血糖通用显示
                    if (indicatorResultsInfo.getGLU() != null) {
                        detectionResultInfo.setGLU(createResultInfo(indicatorResultsInfo.getGLU().getValue(), indicatorResultsInfo.getGLU().getUnit(), indicatorResultsInfo.getGLU().getIndicatorOriginalResult()));
                        uploadRequest.setIndexMap(detectionResultInfo);
                    } else {
                        //尿酸
                        if (indicatorResultsInfo.getUA() != null) {
                            detectionResultInfo.setUA(createResultInfo(indicatorResultsInfo.getUA().getValue(), indicatorResultsInfo.getUA().getUnit(), indicatorResultsInfo.getUA().getIndicatorOriginalResult()));
                            uploadRequest.setIndexMap(detectionResultInfo);
                        }else {
                            //酮体
                            if (indicatorResultsInfo.getKET() != null) {
                                detectionResultInfo.setKET(createResultInfo(indicatorResultsInfo.getKET().getValue(), indicatorResultsInfo.getKET().getUnit(), indicatorResultsInfo.getKET().getIndicatorOriginalResult()));
                                uploadRequest.setIndexMap(detectionResultInfo);
                            }
                        }
                    }
                    // Signing and posting run even when none of the three indicators exists, in
                    // which case setIndexMap was never called for this request.
                    uploadRequest.setSign();
                    postDetectRecord(JsonUtils.toJson(uploadRequest));
                    break;
                case SNDevice.DEVICE_SINO_BODY_SCALE_BLE:
                    //人体秤体重
                    if (indicatorResultsInfo.getWeight() != null) {
                        detectionResultInfo.setWEIGHT(createResultInfo(indicatorResultsInfo.getWeight().getValue(), indicatorResultsInfo.getWeight().getUnit(), null));
                    }
                    //人体身高
                    if (indicatorResultsInfo.getHeight() != null) {
                        detectionResultInfo.setHEIGHT(createResultInfo(indicatorResultsInfo.getHeight().getValue(), indicatorResultsInfo.getHeight().getUnit(), null));
                    }
                    // Posted even when neither weight nor height is present.
                    uploadRequest.setIndexMap(detectionResultInfo);
                    uploadRequest.setSign();
                    postDetectRecord(JsonUtils.toJson(uploadRequest));
                    break;
                case SNDevice.DEVICE_SLX_120_BLE:
                    // This analyser uploads only the eight shared indicators from
                    // fillIndicatorResults.
                    fillIndicatorResults(detectionResultInfo, indicatorResultsInfo);
                    uploadRequest.setIndexMap(detectionResultInfo);
                    uploadRequest.setSign();
                    postDetectRecord(JsonUtils.toJson(uploadRequest));
                    break;
                case SNDevice.DEVICE_AET_EXERGEN_BLE:
                case SNDevice.DEVICE_AET_EXERGEN_BLE_NEW:
                    // 温度仪体温
                    if (indicatorResultsInfo.getT() != null) {
                        // Nothing is posted for these thermometers without a temperature reading.
                        detectionResultInfo.setT(createResultInfo(indicatorResultsInfo.getT().getValue(), null, null));
                        uploadRequest.setIndexMap(detectionResultInfo);
                        uploadRequest.setSign();
                        postDetectRecord(JsonUtils.toJson(uploadRequest));
                    }
                    break;
                default:
            }
        }
    }

    /**
     * 向服务器提交检测记录
     *
     * @param content 提交的内容
     */
    public static void postDetectRecord(String content) {
        // The whole serialized request is logged before it is sent.
        LogUtils.debug(TAG, content);
        // A one-off HttpClient posts the body; its callbacks only log, so no result or error
        // reaches the caller of uploadDetectionData.
        new HttpClient() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // Concatenating with "" makes a null message log as "null" instead of being passed
                // as null.
                LogUtils.debug(HttpUtils.getTag(), "" + errorMessage);
            }

            @Override
            public void onSuccess(BaseThirdHttpResult baseHttpResult) {
                LogUtils.debug(HttpUtils.getTag(), baseHttpResult.toString());
            }
        }.requestDataByPost("https://iot.vendor.example/api/deviceaccess/sdk/upload-detect-record", content);
    }

    public static String getTag() {
        return TAG;
    }
}
