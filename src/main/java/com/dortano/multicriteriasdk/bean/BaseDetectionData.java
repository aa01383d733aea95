/*
 * Parcelable, JSON-mapped triple of strings: code, data and msg. writeToParcel and the Parcel
 * constructor handle the three strings in the same order, which is the only thing that keeps
 * values in their own fields after a round trip through a Parcel.
 */
package com.dortano.multicriteriasdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortano.multicriteriasdk.utils.JsonInterface;
import com.dortano.multicriteriasdk.utils.NoProguard;

public class BaseDetectionData implements Parcelable,JsonInterface, NoProguard {
    public String code;
    public String data;
    public String msg;


    public BaseDetectionData() {
    }

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order code, data, msg must match the Parcel constructor below; reordering only one side
     * swaps values without any error.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(data);
        parcel.writeString(msg);
    }
    /**
     * Android calls this to rebuild instances from a Parcel through the Parcel constructor, and to
     * allocate typed arrays.
     */
    public static final Creator<BaseDetectionData> CREATOR = new Creator<BaseDetectionData>() {
        @Override
        public BaseDetectionData createFromParcel(Parcel parcel) {
            return new BaseDetectionData(parcel);
        }

        @Override
        public BaseDetectionData[] newArray(int i) {
            return new BaseDetectionData[i];
        }
    };
    public BaseDetectionData(Parcel parcel){
        code = parcel.readString();
        data = parcel.readString();
        msg = parcel.readString();
    }

    @Override
    public String toString() {
        return "BaseDetectionData{" +
                "code='" + code +
                ", data='" + data +
                ", msg='" + msg +
                '}';
    }
}
