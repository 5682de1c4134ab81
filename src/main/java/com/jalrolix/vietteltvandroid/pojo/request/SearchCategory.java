/*
 * Search categories as Gson writes and reads them: each constant maps to its annotated string, so
 * SERIES_VOD becomes "vgroup" and VOD becomes "vod".
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;

public enum SearchCategory {
    @SerializedName("vod")
    VOD,

    @SerializedName("movie")
    MOVIE,

    @SerializedName("vgroup")
    SERIES_VOD,

    @SerializedName("channel")
    CHANNEL
}
