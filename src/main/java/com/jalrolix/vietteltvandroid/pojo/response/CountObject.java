/*
 * A total count plus the "data" array of IdObject entries, held in likeIds.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CountObject {
    @SerializedName("total")
    public int total;

    @SerializedName("data")
    public List<IdObject> likeIds;
}
