/*
 * Series search hit with id, per-language names, type, pid and config entries.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSeries {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public List<TextObject> names;

    @SerializedName("type")
    public String type;

    @SerializedName("pid")
    public String pId;

    @SerializedName("config")
    public List<Config> configs;
}
