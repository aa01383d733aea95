/*
 * Area entry for wheel pickers that can also be passed between components as a Parcelable.
 */
package com.frame.compiler.utils.wheel;

import android.os.Parcel;
import android.os.Parcelable;

import com.frame.compiler.widget.wheel.entity.IWheelEntity;

public class DistrictListModel {

    /**
     * A wheel entry labelled by name that travels through a Parcel as id, code and name.
     */
    public static class DistrictsBean implements Parcelable, IWheelEntity {

        /**
         * Public and mutable; any field may be null, since writeString and readString carry null
         * through.
         */
        public String id;
        public String code;
        public String name;

        @Override
        public String getWheelText() {
            return name;
        }

        /**
         * No-arg constructor for building a bean field by field.
         */
        public DistrictsBean() {
        }

        @Override
        public int describeContents() {
            // 0 means the bean holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor; changing only one
            // side shifts every field's value.
            dest.writeString(this.id);
            dest.writeString(this.code);
            dest.writeString(this.name);
        }

        public DistrictsBean(Parcel in) {
            this.id = in.readString();
            this.code = in.readString();
            this.name = in.readString();
        }

        /**
         * Android finds this field by name to rebuild beans from a Parcel, so it must stay public
         * static final and named CREATOR.
         */
        public static final Parcelable.Creator<DistrictsBean> CREATOR = new Parcelable.Creator<DistrictsBean>() {
            @Override
            public DistrictsBean createFromParcel(Parcel source) {
                return new DistrictsBean(source);
            }

            @Override
            public DistrictsBean[] newArray(int size) {
                return new DistrictsBean[size];
            }
        };
    }
}
