/*
 * Holds pharmacy, inspector and patient details as strings, read through getters.
 */
package com.dortano.multicriteriasdk.entity;

import com.dortano.multicriteriasdk.utils.JsonInterface;

/**
 * The pharmacy and patient details an app may give the SDK (SharedState.pharmacyInfo) for uploads.
 */
public class PharmacyInfo implements JsonInterface {
    /**
     * There are no setters: the public fields are written directly, and any left unset read as
     * null.
     */
    public String inspectorPhone;
    public String pharmacyName;
    public String pharmacyLicenseNumber;
    public String patientName;
    public String patientSex;
    /**
     * Birthday, sex, height and weight are free strings, and no format or unit is checked here.
     */
    public String patientBirthday;
    public String patientPhone;
    /**
     * The fields and getters use the spellings patienHeight and patienWeight, and code must use
     * those exact names.
     */
    public String patienHeight;
    public String patienWeight;
    public String deviceSN;

    public String getInspectorPhone() {
        return inspectorPhone;
    }

    public String getPharmacyName() {
        return pharmacyName;
    }

    public String getPharmacyLicenseNumber() {
        return pharmacyLicenseNumber;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public String getPatientBirthday() {
        return patientBirthday;
    }

    public String getPatientPhone() {
        return patientPhone;
    }

    public String getPatienHeight() {
        return patienHeight;
    }

    public String getPatienWeight() {
        return patienWeight;
    }

    public String getDeviceSN() {
        return deviceSN;
    }
}
