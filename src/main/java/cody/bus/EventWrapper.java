/*
 * Carries one bus event between Android processes as a Parcelable: five string fields plus a
 * multi-process flag. writeToParcel writes the strings in a fixed order and then the flag as a
 * byte, and the Parcel constructor, reached through CREATOR, reads them back in that same order,
 * so the two must change together.
 */
package cody.bus;

import android.os.Parcel;
import android.os.Parcelable;

public class EventWrapper implements Parcelable {
    public String processName;
    public String group;
    public String event;
    public String type;
    public String json;
    public boolean multiProcess;

    public EventWrapper(String processName, String group, String event, String type, boolean multiProcess) {
        // Delegates with json set to null; writeString and readString carry null through the
        // parcel, so it comes back as null.
        this(processName, group, event, type, null, multiProcess);
    }

    public EventWrapper(Parcel in) {
        processName = in.readString();
        group = in.readString();
        event = in.readString();
        type = in.readString();
        json = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        multiProcess = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances when unparcelling.
     */
    public static final Creator<EventWrapper> CREATOR = new Creator<EventWrapper>() {
        @Override
        public EventWrapper createFromParcel(Parcel in) {
            return new EventWrapper(in);
        }

        @Override
        public EventWrapper[] newArray(int size) {
            return new EventWrapper[size];
        }
    };

    public EventWrapper(String processName, String group, String event, String type, String json, boolean multiProcess) {
        this.processName = processName;
        this.multiProcess = multiProcess;
        this.group = group;
        this.event = event;
        this.type = type;
        this.json = json;
    }

    @Override
    public int describeContents() {
        // Zero, because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(processName);
        parcel.writeString(group);
        parcel.writeString(event);
        parcel.writeString(type);
        parcel.writeString(json);
        parcel.writeByte((byte) (multiProcess ? 1 : 0));
    }

    @Override
    public String toString() {
        return "{" +
                "processName='" + processName + '\'' +
                ", group='" + group + '\'' +
                ", event='" + event + '\'' +
                ", type='" + type + '\'' +
                ", json='" + json + '\'' +
                ", multiProcess=" + multiProcess +
                '}';
    }
}
