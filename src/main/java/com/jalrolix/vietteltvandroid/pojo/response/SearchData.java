/*
 * One search hit that may carry a name, config, channel or program.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class SearchData {
    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public TextObject name;

    @SerializedName("config")
    public Config config;

    @SerializedName("channel")
    public Channel channel;

    @SerializedName("program")
    public Program program;
}
