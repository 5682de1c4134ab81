/*
 * Series placement of a program: series id, per-language names, season and episode, all as
 * strings.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Series {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public List<TextObject> names;

    @SerializedName("season")
    public String season;

    @SerializedName("episode")
    public String currentEpisode;
}
