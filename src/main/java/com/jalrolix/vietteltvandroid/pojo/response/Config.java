/*
 * A name/value string pair used in the config lists of Channel, ChannelWrapper and Platform;
 * looking up an entry by name is left to the caller.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class Config {
    @SerializedName("name")
    String name;

    @SerializedName("value")
    String value;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
