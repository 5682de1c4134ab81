/*
 * One menu name as a pair of lang and text strings. Both are private and read only through
 * getters.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MenuName {
    @Expose
    @SerializedName("lang")
    private String lang;

    @Expose
    @SerializedName("text")
    private String text;

    public String getLang() {
        return lang;
    }

    public String getText() {
        return text;
    }
}
