/*
 * The JSON body for a login call, serialized with Gson. The constructor is the only way to set the
 * four fields, and phoneNumber goes out under the key "id", with the device details nested as an
 * object under "device".
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;

public class LoginRequest {
    @SerializedName("id")
    String phoneNumber;

    @SerializedName("password")
    String password;

    @SerializedName("client_id")
    String clientId;

    @SerializedName("device")
    DeviceReq deviceInfo;

    public LoginRequest(String phoneNumber, String password, String clientId, DeviceReq deviceInfo) {
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.clientId = clientId;
        this.deviceInfo = deviceInfo;
    }
}
