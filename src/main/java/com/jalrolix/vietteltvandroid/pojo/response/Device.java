/*
 * A registered device as Gson reads it from the server, passed between screens as a Parcelable,
 * with a local selected flag for the kick-device list. Only the four server fields are parcelled,
 * in a fixed order that writeToParcel and the Parcel constructor share.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A device registered on the account. selected is the kick-device list's check mark and is
 * never sent.
 */
public class Device implements Parcelable {
    @SerializedName("id")
    String id;

    @SerializedName("model_name")
    String modelName;

    @SerializedName("model_no")
    String modelNo;

    @SerializedName("last_date")
    String lastDate;

    /**
     * transient keeps Gson from reading or writing this flag, and writeToParcel skips it as well,
     * so a parcelled copy comes back unselected.
     */
    transient boolean selected;

    public String getId() {
        return id;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getLastDate() {
        return lastDate;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The no-argument constructor Gson uses to create an instance before it fills the fields.
     */
    public Device() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(modelName);
        dest.writeString(modelNo);
        dest.writeString(lastDate);
    }

    protected Device(Parcel in) {
        id = in.readString();
        modelName = in.readString();
        modelNo = in.readString();
        lastDate = in.readString();
    }

    public static final Creator<Device> CREATOR = new Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel source) {
            return new Device(source);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };
}
