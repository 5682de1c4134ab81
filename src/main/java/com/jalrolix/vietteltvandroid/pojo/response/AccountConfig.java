/*
 * Carries two account settings decoded from JSON and makes them Parcelable so Android can write
 * them into a Parcel and rebuild them. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: the boolean as one byte, then the string.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AccountConfig implements Parcelable {
    @SerializedName("vm_subscriber")
    boolean vmSubscriber;

    @SerializedName("selected_payment_option")
    String selectedPaymentOption;

    public boolean isVmSubscriber() {
        return vmSubscriber;
    }

    public String getSelectedPaymentOption() {
        return selectedPaymentOption;
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stored as byte 1 or 0; the read side turns any nonzero byte back into true.
        dest.writeByte(this.vmSubscriber ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectedPaymentOption);
    }

    public AccountConfig() {
    }

    /**
     * Reads in exactly the order written: byte first, then string. Reordering either side would
     * misread the data.
     */
    protected AccountConfig(Parcel in) {
        this.vmSubscriber = in.readByte() != 0;
        this.selectedPaymentOption = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<AccountConfig> CREATOR = new Parcelable.Creator<AccountConfig>() {
        @Override
        public AccountConfig createFromParcel(Parcel source) {
            return new AccountConfig(source);
        }

        @Override
        public AccountConfig[] newArray(int size) {
            return new AccountConfig[size];
        }
    };
}
