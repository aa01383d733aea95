/*
 * Holds one ResutInfo per indicator, each under its field's name. Any indicator left unset stays
 * null.
 */
package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * The indicators of an upload (indexData), under the keys the server takes.
 */
public class DetectionResultInfo implements JsonInterface {
    /**
     * Setters only, so code that reads these values goes through the public fields.
     */
    public ResutInfo CHOL;
    public ResutInfo TG;
    public ResutInfo HDLC;
    public ResutInfo GLU;
    public ResutInfo LDLC;
    public ResutInfo TCHDLC;
    public ResutInfo LDLCHDLC;
    public ResutInfo NONHDLC;
    /**
     * The shared indicators use the same names and spellings as in IndicatorResultsInfo.
     */
    public ResutInfo HbA1c;
    public ResutInfo Crea;
    public ResutInfo UA;
    public ResutInfo KET;
    /**
     * Unlike IndicatorResultsInfo, blood pressure is one BP entry here rather than separate high
     * and low entries.
     */
    public ResutInfo BP;
    public ResutInfo P;
    public ResutInfo SPO2;
    public ResutInfo T;
    /**
     * Written in upper case as WEIGHT and HEIGHT, while IndicatorResultsInfo uses Weight and
     * Height, so the names differ between a reading and an upload.
     */
    public ResutInfo WEIGHT;
    public ResutInfo HEIGHT;

    /**
     * Each setter stores the reference it is given, and passing null clears that indicator.
     */
    public void setCHOL(ResutInfo info) {
        CHOL = info;
    }

    public void setTG(ResutInfo info) {
        TG = info;
    }

    public void setHDLC(ResutInfo info) {
        HDLC = info;
    }

    public void setGLU(ResutInfo info) {
        GLU = info;
    }

    public void setLDLC(ResutInfo info) {
        LDLC = info;
    }

    public void setTCHDLC(ResutInfo info) {
        TCHDLC = info;
    }

    public void setLDLCHDLC(ResutInfo info) {
        LDLCHDLC = info;
    }

    public void setNONHDLC(ResutInfo info) {
        NONHDLC = info;
    }

    public void setHbA1c(ResutInfo info) {
        HbA1c = info;
    }

    public void setCrea(ResutInfo info) {
        Crea = info;
    }

    public void setUA(ResutInfo info) {
        UA = info;
    }

    public void setKET(ResutInfo info) {
        KET = info;
    }

    public void setBP(ResutInfo info) {
        BP = info;
    }

    public void setP(ResutInfo info) {
        P = info;
    }

    public void setSPO2(ResutInfo info) {
        SPO2 = info;
    }

    public void setT(ResutInfo info) {
        T = info;
    }

    public void setWEIGHT(ResutInfo info) {
        WEIGHT = info;
    }

    public void setHEIGHT(ResutInfo info) {
        HEIGHT = info;
    }
}
