/*
 * Holds one ResutInfo per indicator for a single reading. Fields that were never written stay
 * null, so every getter can return null.
 */
package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * The indicators of one reading, under the keys the app reads (HbA1c, GLU, BloodMeasureHigh, P...).
 */
public class IndicatorResultsInfo implements JsonInterface {
    public ResutInfo CHOL;
    public ResutInfo TG;
    public ResutInfo HDLC;
    public ResutInfo GLU;
    public ResutInfo LDLC;
    public ResutInfo TCHDLC;
    public ResutInfo LDLCHDLC;
    public ResutInfo NONHDLC;
    public ResutInfo HbA1c;
    public ResutInfo Crea;
    public ResutInfo UA;
    public ResutInfo KET;
    /**
     * Blood pressure arrives as two entries, high and low, where DetectionResultInfo has a single
     * BP.
     */
    public ResutInfo BloodMeasureHigh;
    public ResutInfo BloodMeasureLow;
    public ResutInfo P;
    public ResutInfo SPO2;
    public ResutInfo T;
    /**
     * Written as Weight and Height in mixed case, unlike WEIGHT and HEIGHT in DetectionResultInfo.
     */
    public ResutInfo Weight;
    public ResutInfo Height;

    /**
     * HbA1c is the only indicator with a setter; every other one is written through its public
     * field.
     */
    public void setHbA1c(ResutInfo hbA1c) {
        HbA1c = hbA1c;
    }

    /**
     * Getters return the stored object itself, so changing that object changes this reading.
     */
    public ResutInfo getCHOL() {
        return CHOL;
    }

    public ResutInfo getTG() {
        return TG;
    }

    public ResutInfo getHDLC() {
        return HDLC;
    }

    public ResutInfo getGLU() {
        return GLU;
    }

    public ResutInfo getLDLC() {
        return LDLC;
    }

    public ResutInfo getTCHDLC() {
        return TCHDLC;
    }

    public ResutInfo getLDLCHDLC() {
        return LDLCHDLC;
    }

    public ResutInfo getNONHDLC() {
        return NONHDLC;
    }

    public ResutInfo getHbA1c() {
        return HbA1c;
    }

    public ResutInfo getCrea() {
        return Crea;
    }

    public ResutInfo getUA() {
        return UA;
    }

    public ResutInfo getKET() {
        return KET;
    }

    public ResutInfo getBloodMeasureHigh() {
        return BloodMeasureHigh;
    }

    public ResutInfo getBloodMeasureLow() {
        return BloodMeasureLow;
    }

    public ResutInfo getP() {
        return P;
    }

    public ResutInfo getSPO2() {
        return SPO2;
    }

    public ResutInfo getT() {
        return T;
    }

    public ResutInfo getWeight() {
        return Weight;
    }

    public ResutInfo getHeight() {
        return Height;
    }
}
