/*
 * The JSON body that lists device ids under "devices", built one id at a time through addDevice.
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SwitchDeviceRequest {
    @SerializedName("devices")
    List<String> devices;

    /**
     * Returns null until addDevice has been called once; Gson also leaves out the null list by
     * default.
     */
    public List<String> getDevices() {
        return devices;
    }

    /**
     * Creates the list on first use and keeps ids in the order added, including duplicates.
     */
    public void addDevice(String deviceId) {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        devices.add(deviceId);
    }
}
