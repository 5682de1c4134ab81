/*
 * Reply to a channel prepare request: a request id and a list of address strings. The list is
 * declared as ArrayList, so Gson builds that concrete list type.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PrepareChannelRes {
    @SerializedName("glbAddress")
    public ArrayList<String> glbAddress;

    @SerializedName("requestId")
    public String requestId;

    public String getRequestId() {
        return requestId;
    }

    public ArrayList<String> getGlbAddress() {
        return glbAddress;
    }
}
