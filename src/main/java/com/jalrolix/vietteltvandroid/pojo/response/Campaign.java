/*
 * One campaign decoded from JSON: its ids, a list of TextObject names, and an action with its URL.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Campaign {
    @SerializedName("id")
    public String id;

    @SerializedName("pid")
    public String pid;

    /**
     * Names arrive as a list, so choosing which entry to show is left to the caller.
     */
    @SerializedName("name")
    public List<TextObject> names;

    @SerializedName("action")
    public String action;

    @SerializedName("action_url")
    public String actionUrl;

}
