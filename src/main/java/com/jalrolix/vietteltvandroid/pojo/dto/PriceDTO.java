/*
 * Holds one amount with its currency code. It is built directly or copied from a server Price by
 * convert, and it is parcelled as a string and then a double.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.vietteltvandroid.pojo.response.Price;

/**
 * A price in one currency, parcelled with the rental periods that carry it.
 */
public class PriceDTO implements Parcelable {
    private String mCurrency;
    private double mPrice;

    public PriceDTO(String currency, double price) {
        mCurrency = currency;
        mPrice = price;
    }

    public static PriceDTO convert(Price price) {
        // Reads the Price's public fields directly and keeps the amount as the same double.
        return new PriceDTO(price.currency, price.value);
    }

    public String getCurrency() {
        return mCurrency;
    }

    public double getPrice() {
        return mPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Currency first, then amount; the Parcel constructor reads them in this same order.
        dest.writeString(mCurrency);
        dest.writeDouble(mPrice);
    }

    protected PriceDTO(Parcel in) {
        mCurrency = in.readString();
        mPrice = in.readDouble();
    }

    public static final Creator<PriceDTO> CREATOR = new Creator<PriceDTO>() {
        @Override
        public PriceDTO createFromParcel(Parcel source) {
            return new PriceDTO(source);
        }

        @Override
        public PriceDTO[] newArray(int size) {
            return new PriceDTO[size];
        }
    };
}
