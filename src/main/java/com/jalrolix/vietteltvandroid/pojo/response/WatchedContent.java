package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the account's watched list.
 */
public class WatchedContent {
    @SerializedName("program_id")
    String programId;

    public String getProgramId() {
        return programId;
    }
}
