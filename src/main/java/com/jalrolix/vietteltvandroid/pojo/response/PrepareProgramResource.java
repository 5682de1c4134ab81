/*
 * Holds a vod_request_id string and the glb_addresses list, read from snake_case keys where
 * PrepareChannelRes uses camelCase.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrepareProgramResource {
    @SerializedName("vod_request_id")
    public String vodRequestId;

    @SerializedName("glb_addresses")
    public List<String> addresses;
}
