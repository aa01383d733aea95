/*
 * A plain holder for the fields of one reading. Its indicators sit in an IndicatorResultsInfo
 * under result.
 */
package com.dortano.multicriteriasdk.bean;

import com.dortano.multicriteriasdk.entity.IndicatorResultsInfo;
import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * One reading as the JSON in BaseDetectionData.data: {type, testTime, result, ...}.
 */
public class DeviceDetectionData implements JsonInterface {
    /**
     * type, sampleType and temperature have setters only, so code reads them through the public
     * fields.
     */
    public String type;
    /** yyyy-MM-dd HH:mm:ss */
    public String testTime;
    public String sampleType;
    public String temperature;
    /**
     * hematocrit and calibrationCode have getters only, so they are filled by writing the fields
     * directly.
     */
    public String hematocrit;
    public String calibrationCode;
    /**
     * Null until setResult or a direct write fills it.
     */
    public IndicatorResultsInfo result;

    public void setType(String type) {
        this.type = type;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public void setSampleType(String sampleType) {
        this.sampleType = sampleType;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getHematocrit() {
        return hematocrit;
    }

    public String getCalibrationCode() {
        return calibrationCode;
    }

    public IndicatorResultsInfo getResult() {
        return result;
    }

    public void setResult(IndicatorResultsInfo result) {
        this.result = result;
    }
}
