/*
 * Pairs a display text with a code, both fixed at construction, so a picker can show the one and
 * submit the other.
 */
package com.eldatro.smyb_android.ui.insured.model;

/**
 * Describe: 选择项(显示文字, 编码)
 */
public class KVModel {
    private final String text;
    private final String code;

    public KVModel(String text, String code) {
        this.text = text;
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public String getCode() {
        return code;
    }
}
