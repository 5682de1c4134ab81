/*
 * Gson binding for one scheduled broadcast entry: ids, start and end times, per-language title,
 * synopsis and credits, custom Config entries, and its Channel. All fields are package-private, so
 * code outside this package reads them through the getters.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Schedule {
    @SerializedName("id")
    String id;

    @SerializedName("pid")
    String pid;

    /**
     * Start and end times stay strings as sent; comparing or displaying them needs parsing
     * elsewhere.
     */
    @SerializedName("start_time")
    String startTime;

    @SerializedName("end_time")
    String endTime;

    @SerializedName("title")
    List<TextObject> titles;

    @SerializedName("synopsis")
    List<TextObject> synopsis;

    @SerializedName("directors_text")
    List<TextObject> directors;

    @SerializedName("actors_text")
    List<TextObject> actors;

    /**
     * Custom key-value settings, held as Config objects.
     */
    @SerializedName("custom")
    List<Config> customs;

    @SerializedName("channel")
    Channel channel;

    /**
     * Getters hand back the parsed references, not copies.
     */
    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<TextObject> getTitles() {
        return titles;
    }

    public List<TextObject> getSynopsis() {
        return synopsis;
    }

    public List<TextObject> getDirectors() {
        return directors;
    }

    public List<TextObject> getActors() {
        return actors;
    }

    public List<Config> getCustoms() {
        return customs;
    }

    public Channel getChannel() {
        return channel;
    }
}
