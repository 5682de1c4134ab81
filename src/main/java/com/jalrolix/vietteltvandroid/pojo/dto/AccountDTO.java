/*
 * Flattens a server Account into the few fields the app caches and passes between screens. Apart
 * from the parcel constructor, convert is the only way to build one, and it fills the device
 * counts that needToKickOthers compares. writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.vietteltvandroid.pojo.response.Account;
import com.jalrolix.vietteltvandroid.pojo.response.Device;

import java.util.List;

/**
 * The signed-in account kept in the cache.
 */
public class AccountDTO implements Parcelable {
    private String id;
    private String cellphone;
    private boolean viettelSubscriber;
    private int registeredDevices;
    private int allowedDevices;
    private List<Device> devices;

    /**
     * Private so that every instance comes from convert or from a parcel.
     */
    private AccountDTO() {
    }

    /**
     * Null for a null account.
     */
    public static AccountDTO convert(Account account) {
        if (account == null) {
            return null;
        }
        AccountDTO dto = new AccountDTO();
        dto.id = account.getId();
        dto.cellphone = account.getCellPhone();
        // A missing account config reads as not a subscriber instead of failing.
        dto.viettelSubscriber = account.getAccountConfig() != null && account.getAccountConfig().isVmSubscriber();
        // Without registered-device info both counts stay 0, which makes needToKickOthers false.
        if (account.getRegisteredDevice() != null) {
            dto.registeredDevices = account.getRegisteredDevice().registered;
            dto.allowedDevices = account.getRegisteredDevice().total;
        }
        dto.devices = account.getDevices();
        return dto;
    }

    public String getId() {
        return id;
    }

    public String getCellphone() {
        return cellphone;
    }

    public boolean isViettelSubscriber() {
        return viettelSubscriber;
    }

    public int getRegisteredDevices() {
        return registeredDevices;
    }

    public List<Device> getDevices() {
        return devices;
    }

    /**
     * True when the account holds more devices than it is allowed.
     */
    public boolean needToKickOthers() {
        // Example: allowed 3 and registered 4 gives true. Allowed 0 gives false whatever is
        // registered, so an unknown limit never asks to remove devices.
        return allowedDevices > 0 && registeredDevices > allowedDevices;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order the Parcel constructor reads them; reordering one side
        // scrambles the fields.
        dest.writeString(id);
        dest.writeString(cellphone);
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        dest.writeByte(viettelSubscriber ? (byte) 1 : (byte) 0);
        dest.writeInt(registeredDevices);
        dest.writeInt(allowedDevices);
        // writeTypedList marks a null list, and createTypedArrayList then returns null, so a
        // missing list stays missing after the round trip.
        dest.writeTypedList(devices);
    }

    protected AccountDTO(Parcel in) {
        id = in.readString();
        cellphone = in.readString();
        viettelSubscriber = in.readByte() != 0;
        registeredDevices = in.readInt();
        allowedDevices = in.readInt();
        devices = in.createTypedArrayList(Device.CREATOR);
    }

    public static final Creator<AccountDTO> CREATOR = new Creator<AccountDTO>() {
        @Override
        public AccountDTO createFromParcel(Parcel source) {
            return new AccountDTO(source);
        }

        @Override
        public AccountDTO[] newArray(int size) {
            return new AccountDTO[size];
        }
    };
}
