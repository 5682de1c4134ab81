/*
 * A series under a menu path: its id, pid and path id, and its name and description lists of
 * TextObject entries.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MenuSeries {
    @SerializedName("id")
    public String id;

    @SerializedName("pid")
    public String pid;

    @SerializedName("path_id")
    public String pathId;

    @SerializedName("name")
    public List<TextObject> names;

    @SerializedName("description")
    public List<TextObject> descriptions;
}
