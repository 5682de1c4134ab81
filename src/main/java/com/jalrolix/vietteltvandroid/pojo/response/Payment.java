/*
 * A payment option with an id and a type string.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class Payment {
    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;
}
