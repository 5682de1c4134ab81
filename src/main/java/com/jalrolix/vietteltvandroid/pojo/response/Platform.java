/*
 * Platform settings as a list of Config name/value pairs under "config".
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Platform {
    @SerializedName("config")
    public List<Config> configs;
}
