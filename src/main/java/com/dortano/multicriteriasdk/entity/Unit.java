/*
 * Wraps a device's unit code and maps it to display text with a switch.
 */
package com.dortano.multicriteriasdk.entity;

/**
 * The unit code an HbA1c device sends (one byte as hex text): 00 is percent (NGSP), 01 is
 * mmol/mol (IFCC). Other codes have no text.
 */
public class Unit {
    public final String code;

    public Unit(String code) {
        this.code = code;
    }

    public String getDesc() {
        // The code must not be null: a switch on a null String throws NullPointerException.
        switch (code) {
            case "00":
                return "%";
            case "01":
                return "mmol/mol";
            default:
                return "";
        }
    }
}
