/*
 * All four parts are plain strings, with no parsing or checks applied.
 */
package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * One indicator: the device reading (value) or the uploaded figure (result), its unit and the
 * device's own raw result.
 */
public class ResutInfo implements JsonInterface {
    /**
     * value and result are separate fields, so setting one leaves the other unchanged.
     */
    public String value;
    /**
     * Has a setter but no getter, so code reads it through the public field.
     */
    public String result;
    public String unit;
    public String indicatorOriginalResult;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getIndicatorOriginalResult() {
        return indicatorOriginalResult;
    }

    public void setIndicatorOriginalResult(String indicatorOriginalResult) {
        this.indicatorOriginalResult = indicatorOriginalResult;
    }
}
