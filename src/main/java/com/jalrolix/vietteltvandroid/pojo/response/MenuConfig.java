package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * A name and value setting of a menu entry, such as "__category" or "hidden".
 */
public class MenuConfig {
    @SerializedName("name")
    String name;

    @SerializedName("value")
    String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
