/*
 * A record of one saved program that Gson reads, exposed through getters only.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * One item of the account's "my content": a program kept in a playlist.
 */
public class MyContent {
    @SerializedName("id")
    String id;

    @SerializedName("name")
    String name;

    @SerializedName("type")
    String type;

    /**
     * A primitive, so a response without filter_value leaves it at 0 and not null.
     */
    @SerializedName("filter_value")
    int filterValue;

    @SerializedName("group")
    String group;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getFilterValue() {
        return filterValue;
    }

    public String getGroup() {
        return group;
    }
}
