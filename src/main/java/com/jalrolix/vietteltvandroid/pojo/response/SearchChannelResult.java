/*
 * Channel search section: a total count plus the ChannelWrapper hits returned.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchChannelResult {
    @SerializedName("total")
    public int total;

    @SerializedName("data")
    public List<ChannelWrapper> data;
}
