/*
 * Decodes a response whose "data" array holds Campaign objects; no total count is read.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CampaignWrapper {
    @SerializedName("data")
    public List<Campaign> campaigns;
}
