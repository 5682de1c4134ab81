/*
 * Gson binding for one playable location: the locator string with its format, extra parameters as
 * Config entries, resolution, bitrate, encryption, provider and device. Product holds one as
 * seriesLocations and a list as vodLocations.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VodLocation {
    @SerializedName("locator")
    public String locator;

    @SerializedName("format")
    public String format;

    @SerializedName("parameter")
    public List<Config> parameters;

    @SerializedName("resolution")
    public String resolution;

    @SerializedName("bitrate")
    public String bitrate;

    @SerializedName("encryption")
    public String encryption;

    @SerializedName("provider")
    public String provider;

    @SerializedName("device")
    public String device;
}
