/*
 * Splash configuration holding the platform object.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class SplashConfig {
    @SerializedName("platform")
    public Platform platform;
}
