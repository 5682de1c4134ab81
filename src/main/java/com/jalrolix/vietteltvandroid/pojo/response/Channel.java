/*
 * A channel decoded from JSON with its ids, config entries, TextObject names and genre strings.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Channel {
    @Expose
    @SerializedName("id")
    String id;

    @Expose
    @SerializedName("pid")
    String pid;

    /**
     * Public and also returned by getConfigs; both give the same list instance.
     */
    @Expose
    @SerializedName("config")
    public List<Config> configs;

    @Expose
    @SerializedName("name")
    List<TextObject> names;

    @SerializedName("genres")
    public List<String> genres;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public List<TextObject> getNames() {
        return names;
    }

    public List<Config> getConfigs() {
        return configs;
    }
}
