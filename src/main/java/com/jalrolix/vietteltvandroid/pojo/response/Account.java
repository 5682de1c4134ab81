/*
 * Holds one subscriber account decoded by Gson from a JSON object, with each field bound to the
 * key named in its @SerializedName. Nested objects carry the account's config, its device list and
 * its registered device. Every field has a read-only getter, so the only writes come from Gson's
 * reflective field access.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Account {
    /**
     * No setters exist, so these package-private fields are filled from the JSON keys during
     * deserialization and read through the getters below.
     */
    @SerializedName("id")
    String id;

    @SerializedName("cellphone")
    String cellPhone;

    @SerializedName("status")
    String status;

    @SerializedName("name")
    String name;

    @SerializedName("region")
    String region;

    @SerializedName("address")
    String address;

    @SerializedName("email")
    String emaill;

    @SerializedName("gender")
    String gender;

    @SerializedName("grade")
    String grade;

    /**
     * Kept as the raw JSON string; nothing here parses it, so callers must handle its format.
     */
    @SerializedName("subscription_date")
    String subscriptionDate;

    @SerializedName("config")
    AccountConfig accountConfig;

    @SerializedName("devices")
    List<Device> devices;

    @SerializedName("registered_device")
    RegisteredDevice registeredDevice;


    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public String getEmaill() {
        return emaill;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public String getGender() {
        return gender;
    }

    public String getGrade() {
        return grade;
    }

    public AccountConfig getAccountConfig() {
        return accountConfig;
    }

    /**
     * Returns the field itself, not a copy, so callers share and can change the same list; it is
     * null when the "devices" key is absent.
     */
    public List<Device> getDevices() {
        return devices;
    }

    public String getSubscriptionDate() {
        return subscriptionDate;
    }

    public RegisteredDevice getRegisteredDevice() {
        return registeredDevice;
    }
}
