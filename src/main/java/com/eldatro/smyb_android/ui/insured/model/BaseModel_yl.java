package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ResponseCallback;
import network.HealthHttp;

public class BaseModel_yl {
    private String code;
    private String msg;
    private String server_time;
    private Object data;

    public static void sendDelAttachmentUploadRequest(String token, String AccessoryId, ResponseCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("AccessoryId", AccessoryId);

        HealthHttp.post(token, "https://health.insured.example/api/attachmentUpload/delAttachmentUpload", params.toJSONString(), callback);
    }

    public static void sendSubmitBloodPressureRequest(String token, String systolicBloodPressure,
                                                      String diastolicBloodPressure, String heartRate, String bloodPressureMTime,
                                                      ResponseCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("SystolicBloodPressure", systolicBloodPressure);
        params.put("DiastolicBloodPressure", diastolicBloodPressure);
        params.put("HeartRate", heartRate);
        params.put("BloodPressureMTime", bloodPressureMTime);

        HealthHttp.post(token, "https://health.insured.example/api/smHealthRecord/submitBloodPressure", params.toJSONString(), callback);
    }

    public static void sendSubmitBloodSugarRequest(String token, String bloodSugar,
                                                   String bloodSugarMTime, String bloodSugarType, ResponseCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("BloodSugar", bloodSugar);
        params.put("BloodSugarMTime", bloodSugarMTime);
        params.put("BloodSugarType", bloodSugarType);

        HealthHttp.post(token, "https://health.insured.example/api/smHealthRecord/submitBloodSugar", params.toJSONString(), callback);
    }

    public static void sendSubmitElectronicMedicalRecordRequest(String token, String ElectronicMedicalRecordAccessoryId,
                                                                ResponseCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("ElectronicMedicalRecordAccessoryId", ElectronicMedicalRecordAccessoryId);

        HealthHttp.post(token, "https://health.insured.example/api/smHealthRecord/submitElectronicMedicalRecord", params.toJSONString(), callback);
    }

    public static void sendSubmitPhysicalExaminationReportRequest(String token, String PhysicalExaminationReportAccessoryId,
                                                                  ResponseCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("PhysicalExaminationReportAccessoryId", PhysicalExaminationReportAccessoryId);

        HealthHttp.post(token, "https://health.insured.example/api/smHealthRecord/submitPhysicalExaminationReport", params.toJSONString(), callback);
    }

    public static void sendBatchSubmitBloodPressureRequest(String token, String data,
                                                           ResponseCallback<BaseModel_yl> callback) {
        HealthHttp.post(token, "https://health.insured.example/api/smHealthRecord/batchSubmitBloodPressure",
                data, callback);
    }

    public static void sendBatchSubmitBloodSugarRequest(String token, String data, ResponseCallback<BaseModel_yl> callback) {
        HealthHttp.post(token, "https://health.insured.example/api/smHealthRecord/batchSubmitBloodSugar", data, callback);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }

    public String getServer_time() {
        return server_time;
    }
}
