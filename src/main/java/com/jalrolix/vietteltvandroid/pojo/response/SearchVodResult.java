/*
 * VOD search section: a total count plus ProgramWrapper hits.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchVodResult {
    @SerializedName("total")
    public int total;

    @SerializedName("data")
    public List<ProgramWrapper> data;
}
