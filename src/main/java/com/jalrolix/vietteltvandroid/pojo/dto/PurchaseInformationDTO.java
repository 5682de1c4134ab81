/*
 * Holds one purchase record (id, start and end dates as strings, price, rented period and expiry
 * flag) and lets Android carry it between components as a Parcelable. Fields are filled through
 * setters after the no-argument constructor, or rebuilt by CREATOR from a Parcel that
 * writeToParcel produced. Those two must handle the same fields in the same order.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchaseInformationDTO implements Parcelable {

    private String mId;

    private String mStartDate;

    private String mEndDate;

    private double mPrice;

    private long mRentedPeriod;

    private boolean expired;

    public PurchaseInformationDTO() {}

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public double getPrice() {
        return mPrice;
    }

    public void setPrice(double price) {
        mPrice = price;
    }

    public long getRentedPeriod() {
        return mRentedPeriod;
    }

    public void setRentedPeriod(long rentedPeriod) {
        mRentedPeriod = rentedPeriod;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The order of these writes is the wire format: id, start, end, price, period, expired. A new
     * field must be appended here and read at the same point in the Parcel constructor, or every
     * later value is read from the wrong place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mId);
        dest.writeString(this.mStartDate);
        dest.writeString(this.mEndDate);
        dest.writeDouble(this.mPrice);
        dest.writeLong(this.mRentedPeriod);
        // The boolean is written as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.expired ? (byte) 1 : (byte) 0);
    }

    protected PurchaseInformationDTO(Parcel in) {
        this.mId = in.readString();
        this.mStartDate = in.readString();
        this.mEndDate = in.readString();
        this.mPrice = in.readDouble();
        this.mRentedPeriod = in.readLong();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written above.
        this.expired = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild an instance and newArray to size arrays of them
     * when unparcelling.
     */
    public static final Parcelable.Creator<PurchaseInformationDTO> CREATOR = new Parcelable.Creator<PurchaseInformationDTO>() {
        @Override
        public PurchaseInformationDTO createFromParcel(Parcel source) {
            return new PurchaseInformationDTO(source);
        }

        @Override
        public PurchaseInformationDTO[] newArray(int size) {
            return new PurchaseInformationDTO[size];
        }
    };
}
