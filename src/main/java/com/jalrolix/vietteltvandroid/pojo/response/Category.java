/*
 * A category decoded from JSON with its id, pid and path strings, all read through getters.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Category {
    @SerializedName("id")
    public String id;

    @SerializedName("pid")
    public String pid;


    /**
     * The JSON key is singular "path" but it maps to a list; a missing key leaves the list null.
     */
    @SerializedName("path")
    public List<String> paths;

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public List<String> getPaths() {
        return paths;
    }
}
