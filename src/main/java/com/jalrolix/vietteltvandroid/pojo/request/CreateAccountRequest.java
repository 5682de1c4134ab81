/*
 * The JSON body for creating an account, serialized with Gson. Each @SerializedName sets the JSON
 * key, so the key differs from the field name in places: phoneNumber goes out as "cellphone",
 * clientId as "client_id" and codeToCreate as "code". The fields are public and are set directly
 * by the caller.
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;

public class CreateAccountRequest {

    @SerializedName("id")
    public String id;

    @SerializedName("cellphone")
    public String phoneNumber;

    @SerializedName("password")
    public String password;

    @SerializedName("device")
    public DeviceReq device;

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("code")
    public String codeToCreate;

    @SerializedName("hash")
    public String hash;
}
