/*
 * Holds a program id, series id, season, episode and date, all as strings.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class LastSeenEpisode {
    @SerializedName("program_id")
    public String programId;

    /**
     * Bound from the JSON key "series" although the field is named seriesId.
     */
    @SerializedName("series")
    public String seriesId;

    @SerializedName("season")
    public String season;

    @SerializedName("episode")
    public String episode;

    @SerializedName("date")
    public String date;
}
