/*
 * Acts as the reply envelope for the health-record service and also holds the static calls that
 * post to it. Each single-record method builds a JSON object whose keys start with a capital
 * letter, such as SystolicBloodPressure, and posts it through HttpUtil.postJson. The batch methods
 * post a body the caller has already serialized. Every callback is typed to this class, so each
 * call yields the same code, msg, server_time and data shape; PhysExamReportFragment_MHR reads msg
 * after submitting a report.
 */
package com.eldatro.smyb_android.ui.insured.model;

import com.alibaba.fastjson.JSONObject;

import network.ApiCallback;
import network.HttpUtil;

public class BaseModel_yl {
    /**
     * code is a String here, unlike the int codes of the other models. data is an untyped Object,
     * so callers must convert it themselves.
     */
    private String code;
    private String msg;
    private String server_time;
    private Object data;

    /**
     * Removes an uploaded attachment, identified by the AccessoryId key.
     */
    public static void sendDelAttachmentUploadRequest(String tag, String accessoryId, ApiCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("AccessoryId", accessoryId);

        HttpUtil.postJson(tag, "https://health.insured.example/api/attachmentUpload/delAttachmentUpload", params.toJSONString(), callback);
    }

    /**
     * All readings, including the measurement time, are passed as strings exactly as given. No
     * range or format check happens here.
     */
    public static void sendSubmitBloodPressureRequest(String tag, String systolicBloodPressure,
                                                      String diastolicBloodPressure, String heartRate, String bloodPressureMTime,
                                                      ApiCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("SystolicBloodPressure", systolicBloodPressure);
        params.put("DiastolicBloodPressure", diastolicBloodPressure);
        params.put("HeartRate", heartRate);
        params.put("BloodPressureMTime", bloodPressureMTime);

        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/submitBloodPressure", params.toJSONString(), callback);
    }

    /**
     * bloodSugarType is passed through unchanged next to the value and the measurement time.
     */
    public static void sendSubmitBloodSugarRequest(String tag, String bloodSugar,
                                                   String bloodSugarMTime, String bloodSugarType, ApiCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("BloodSugar", bloodSugar);
        params.put("BloodSugarMTime", bloodSugarMTime);
        params.put("BloodSugarType", bloodSugarType);

        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/submitBloodSugar", params.toJSONString(), callback);
    }

    public static void sendSubmitElectronicMedicalRecordRequest(String tag, String electronicMedicalRecordAccessoryId,
                                                                ApiCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("ElectronicMedicalRecordAccessoryId", electronicMedicalRecordAccessoryId);

        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/submitElectronicMedicalRecord", params.toJSONString(), callback);
    }

    /**
     * Takes the joined accessory id string built by the caller; PhysExamReportFragment_MHR sends
     * it only when it is not empty.
     */
    public static void sendSubmitPhysicalExaminationReportRequest(String tag, String physicalExaminationReportAccessoryId,
                                                                  ApiCallback<BaseModel_yl> callback) {
        JSONObject params = new JSONObject();
        params.put("PhysicalExaminationReportAccessoryId", physicalExaminationReportAccessoryId);

        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/submitPhysicalExaminationReport", params.toJSONString(), callback);
    }

    /**
     * data must already be the full JSON body. It is posted unchanged, so the keys and the array
     * layout are the caller's job.
     */
    public static void sendBatchSubmitBloodPressureRequest(String tag, String data,
                                                           ApiCallback<BaseModel_yl> callback) {
        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/batchSubmitBloodPressure",
                data, callback);
    }

    /**
     * Same as the blood-pressure batch: the body is posted as given.
     */
    public static void sendBatchSubmitBloodSugarRequest(String tag, String data, ApiCallback<BaseModel_yl> callback) {
        HttpUtil.postJson(tag, "https://health.insured.example/api/smHealthRecord/batchSubmitBloodSugar", data, callback);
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
