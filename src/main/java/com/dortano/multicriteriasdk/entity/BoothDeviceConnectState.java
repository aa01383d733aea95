/*
 * Parcelable wrapper for a connection state code. Code 0 means not connected, 1 connecting, 2
 * connected and 3 disconnecting, and any other code is shown as not connected. description is
 * filled only when getStateDescription runs, so an instance parceled before that call or toString
 * carries a null description.
 */
package com.dortano.multicriteriasdk.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BoothDeviceConnectState implements Parcelable {
    /**
     * 设备连接状态
     */
    public int state;
    /**
     * 描述
     */
    public String description;

    public BoothDeviceConnectState(int state) {
        this.state = state;
    }

    /**
     * Overwrites the cached description on every call. Any value outside 0..3, such as -1 or 7,
     * falls to the default not-connected text.
     */
    public String getStateDescription() {
        switch (state) {
            case 0:
                description = "未连接";
                break;
            case 1:
                description = "正在连接";
                break;
            case 2:
                description = "已连接";
                break;
            case 3:
                description = "正在断开";
                break;
            default:
                description = "未连接";
                break;
        }
        return description;
    }

    @Override
    public String toString() {
        return "BoothDeviceConnectState{" +
                "mState=" + state +
                ", desc='" + getStateDescription() + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The cached description is written, not recomputed, so the parcel holds whatever the last
        // getStateDescription call left.
        parcel.writeInt(state);
        parcel.writeString(description);
    }
    public static final Creator<BoothDeviceConnectState> CREATOR = new Creator<BoothDeviceConnectState>() {
        @Override
        public BoothDeviceConnectState createFromParcel(Parcel in) {
            return new BoothDeviceConnectState(in);
        }

        @Override
        public BoothDeviceConnectState[] newArray(int size) {
            return new BoothDeviceConnectState[size];
        }
    };
    /**
     * Reads state, then description, matching the write order in writeToParcel.
     */
    public BoothDeviceConnectState(Parcel parcel){
        state = parcel.readInt();
        description = parcel.readString();

    }
    public int getState() {
        return state;
    }
}
