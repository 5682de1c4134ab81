/*
 * A single key/value string pair decoded from JSON, used as an element of BasisInfo's list.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class BasicInfoListItem {
    @SerializedName("key")
    public String key;

    @SerializedName("value")
    public String value;
}
