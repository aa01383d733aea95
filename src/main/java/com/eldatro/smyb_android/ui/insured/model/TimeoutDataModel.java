/*
 * Groups two holders for health readings, one for blood pressure with heart rate and a measurement
 * time and one for blood sugar with a measurement time, all kept as Strings with no parsing or
 * range checks. The holders are static nested classes, so they are created directly without an
 * outer TimeoutDataModel instance.
 */
package com.eldatro.smyb_android.ui.insured.model;

public class TimeoutDataModel {

    private String phone;

    /**
     * The four-argument constructor is the only way to create one, so every reading is built with
     * all values at once; setters can replace them afterwards.
     */
    public static class BloodPressureDataBean {
        private String systolicBloodPressure;
        private String diastolicBloodPressure;
        private String heartRate;
        private String bloodPressureMTime;

        /**
         * All four arguments are Strings, so swapping systolic and diastolic, or passing the time
         * in the heartRate slot, compiles without complaint; the order is systolic, diastolic,
         * heartRate, time.
         */
        public BloodPressureDataBean(String systolicBloodPressure, String diastolicBloodPressure, String heartRate, String bloodPressureMTime) {
            this.systolicBloodPressure = systolicBloodPressure;
            this.diastolicBloodPressure = diastolicBloodPressure;
            this.heartRate = heartRate;
            this.bloodPressureMTime = bloodPressureMTime;
        }

        public String getBloodPressureMTime() {
            return bloodPressureMTime;
        }

        public String getDiastolicBloodPressure() {
            return diastolicBloodPressure;
        }

        public String getHeartRate() {
            return heartRate;
        }

        public String getSystolicBloodPressure() {
            return systolicBloodPressure;
        }

        public void setBloodPressureMTime(String bloodPressureMTime) {
            this.bloodPressureMTime = bloodPressureMTime;
        }

        public void setDiastolicBloodPressure(String diastolicBloodPressure) {
            this.diastolicBloodPressure = diastolicBloodPressure;
        }

        public void setHeartRate(String heartRate) {
            this.heartRate = heartRate;
        }

        public void setSystolicBloodPressure(String systolicBloodPressure) {
            this.systolicBloodPressure = systolicBloodPressure;
        }
    }

    public static class BloodSugarDataBean {
        private String bloodSugar;
        private String bloodSugarMTime;

        /**
         * Takes the reading first and its measurement time second; both are stored as given, null
         * included.
         */
        public BloodSugarDataBean(String bloodSugar, String bloodSugarMTime) {
            this.bloodSugar = bloodSugar;
            this.bloodSugarMTime = bloodSugarMTime;
        }

        public String getBloodSugar() {
            return bloodSugar;
        }

        public String getBloodSugarMTime() {
            return bloodSugarMTime;
        }

        public void setBloodSugar(String bloodSugar) {
            this.bloodSugar = bloodSugar;
        }

        public void setBloodSugarMTime(String bloodSugarMTime) {
            this.bloodSugarMTime = bloodSugarMTime;
        }
    }
}
