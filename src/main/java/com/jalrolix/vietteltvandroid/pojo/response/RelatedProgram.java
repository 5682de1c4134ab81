/*
 * Single related-program entry carrying its basis info list.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class RelatedProgram {
    @SerializedName("basisInfo")
    public BasisInfo basicInfo;
}
