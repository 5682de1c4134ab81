/*
 * Related-program response whose data key holds ProgramWrapper entries.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelatedProgramsResponse {
    @SerializedName("data")
    public List<ProgramWrapper> programWrappers;
}
