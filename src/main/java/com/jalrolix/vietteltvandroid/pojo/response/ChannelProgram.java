/*
 * One scheduled program on a channel: its ids, the embedded Channel, start and end times, and its
 * title and synopsis as TextObject lists.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChannelProgram {
    @SerializedName("id")
    public String id;

    @SerializedName("pid")
    public String pid;

    @SerializedName("channel")
    public Channel channel;

    /**
     * Start and end times stay unparsed strings, so any comparison or formatting is done by
     * whoever reads them.
     */
    @SerializedName("start_time")
    public String startTime;

    @SerializedName("end_time")
    public String endTime;

    @SerializedName("title")
    public List<TextObject> title;

    @SerializedName("synopsis")
    public List<TextObject> synopsis;

}
