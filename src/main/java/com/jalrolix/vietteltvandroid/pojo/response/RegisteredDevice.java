/*
 * Device count response: the total allowed and the number registered.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class RegisteredDevice {
    @SerializedName("total")
    public int total;

    @SerializedName("registered")
    public int registered;
}
