/*
 * Parcelable device status event made of a DetectionState constant and a Bundle of extra values.
 * The constant is parceled by its ordinal, with -1 standing for null, and restored through
 * values(). A parcel therefore only decodes correctly between builds whose enum constants are in
 * the same order. Each constant also carries a protocol status code and a Chinese description.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DeviceDetectionState implements Parcelable {
    public DetectionState status;
    /**
     * Starts as an empty Bundle so callers can add extras without a null check. The Parcel
     * constructor replaces it with the bundle read back.
     */
    public Bundle extraData = new Bundle();

    public DeviceDetectionState(DetectionState status) {
        this.status = status;
    }

    public DeviceDetectionState() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal is written, not the status code. For example STATE_START_TEST has status
        // 0x02 but is written as 1.
        dest.writeInt(this.status == null ? -1 : this.status.ordinal());
        dest.writeBundle(this.extraData);
    }

    public DeviceDetectionState(Parcel parcel) {
        int status = parcel.readInt();
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        this.status = status == -1 ? null : DetectionState.values()[status];
        this.extraData = parcel.readBundle();
    }

    public static final Creator<DeviceDetectionState> CREATOR = new Creator<DeviceDetectionState>() {
        @Override
        public DeviceDetectionState createFromParcel(Parcel source) {
            return new DeviceDetectionState(source);
        }

        @Override
        public DeviceDetectionState[] newArray(int size) {
            return new DeviceDetectionState[size];
        }
    };

    /**
     * Status codes rise with declaration order, but 0x07 is absent, so ordinal and status differ.
     * Ordinal is status minus 1 up to STATE_CLEAN_HISTORY_DATA_FAIL (0x06, ordinal 5), and status
     * minus 2 from STATE_SHUTDOWN (0x08, ordinal 6) through DEVICE_COMMUNICATION_TEST (0x18,
     * ordinal 22).
     */
    public enum DetectionState {

        STATE_BLOOD_SPARKLING(0x01, "滴血闪烁"),
        STATE_START_TEST(0x02, "开始检测"),
        STATE_CONNECTION_SUCCESS(0x03, "连接正常"),
        STATE_TIME_SET_SUCCESS(0x04, "时间设置成功"),
        STATE_CLEAN_HISTORY_DATA_SUCCESS(0x05, "清除历史数据成功"),
        STATE_CLEAN_HISTORY_DATA_FAIL(0x06, "清除历史数据失败"),
        STATE_SHUTDOWN(0x08, "仪器关机"),
        DEVICEINFO_UPDATE(0x09, "设备信息更新"),
        DEVICEINFO_SN(0x0A, "获取SN号"),
        DEVICEINFO_UP(0x0B, "升级中..."),
        DEVICEINFO_UPSUCCESS(0x0C, "升级成功"),
        DEVICEINFO_UPFAIL(0x0D, "升级失败"),
        DEVICEINFO_STOP_UP(0x0E, "中止升级"),
        STATE_NO_HISTORY_DATA_FAIL(0x0F, "获取历史数据失败"),
        STATE_TIME_SET_FAI(0x10, "时间设置失败"),
        STATE_DEVICE_ERROR(0x11, "仪器错误"),
        DEVICE_TEPY_ERROR(0x12, "设备类型选择错误，请重新选择"),
        TESTING_HEART_RATE(0x13, "正在测试心率"),
        STATE_SET_SUCCESS(0x14, "设置成功"),
        STATE_SET_FAIL(0x15,"设置失败"),
        DEVICE_OPEN_SOUND_SUCCEEDED(0x16,"打开声音成功"),
        DEVICE_COSLE_SOUND_SUCCEEDED(0x17,"关闭声音成功"),
        DEVICE_COMMUNICATION_TEST(0x18,"通信测试成功"),
        ;
        public final int status;
        /**
         * description is not final. Assigning it changes the text for every holder of that
         * constant across the whole process.
         */
        public String description;

        DetectionState(int status, String description) {
            this.status = status;
            this.description = description;
        }

        @Override
        public String toString() {
            return "DetectionStateEnum{" +
                    "status=" + status +
                    ", statusDes='" + description + '\'' +
                    '}';
        }

    }

    @Override
    public String toString() {
        return "DeviceDetectionState{" +
                "status=" + status +
                ", extraData=" + extraData +
                '}';
    }


}
