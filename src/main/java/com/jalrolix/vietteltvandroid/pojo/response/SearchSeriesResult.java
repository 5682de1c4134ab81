/*
 * Series search section: a total count plus the SearchSeries hits returned.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchSeriesResult {
    @SerializedName("total")
    public int total;

    @SerializedName("data")
    public List<SearchSeries> data;
}
