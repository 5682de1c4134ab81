/*
 * A favorite channel's id, name, and update and creation times. The constructor sets only id and
 * name, so both times stay null unless filled from JSON.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class MyFavoriteChannel {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("updated_time")
    public String updatedTime;

    @SerializedName("created_time")
    public String createdTime;

    public MyFavoriteChannel(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
