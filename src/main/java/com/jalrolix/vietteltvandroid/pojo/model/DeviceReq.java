/*
 * A write-only holder: callers fill it through setters, and Gson turns it into JSON under the key
 * each SerializedName gives.
 */
package com.jalrolix.vietteltvandroid.pojo.model;

import com.google.gson.annotations.SerializedName;

/**
 * The device the app signs in from, as sent with sign-in and sign-up.
 */
public class DeviceReq {
    /**
     * The JSON keys come from these annotations and not from the field names. A field can be
     * renamed without changing the request, but changing an annotation changes what the server
     * receives.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("model")
    private String model;
    @SerializedName("model_no")
    private String modelNo;
    @SerializedName("model_name")
    private String modelName;
    @SerializedName("os_name")
    private String osName;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("manufacturer")
    private String manufacturer;
    @SerializedName("type")
    private String type;

    /**
     * No getters exist, so the fields are read only when Gson serializes the object.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setType(String type) {
        this.type = type;
    }
}
