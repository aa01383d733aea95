/*
 * Stores a device's raw sample type code and returns it unchanged from getValue.
 */
package com.dortano.multicriteriasdk.entity;

/**
 * The sample type code a device sends (two bytes as hex text).
 */
public class SampleType {
    public final String code;

    public SampleType(String code) {
        this.code = code;
    }

    public String getValue() {
        return code;
    }
}
