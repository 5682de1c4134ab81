/*
 * Describes where a charge came from, as a type string and a display_name string.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class ChargeSource {
    @SerializedName("type")
    public String type;

    @SerializedName("display_name")
    public String displayName;

}
