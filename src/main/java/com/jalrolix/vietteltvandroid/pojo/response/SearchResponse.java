/*
 * Top-level search result split by section; movie and vod share the SearchVodResult shape, and the
 * vgroup key fills seriesVod.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class SearchResponse {
    @SerializedName("channel")
    public SearchChannelResult channel;

    @SerializedName("movie")
    public SearchVodResult movie;

    @SerializedName("vgroup")
    public SearchSeriesResult seriesVod;

    @SerializedName("vod")
    public SearchVodResult vod;
}
