/*
 * Holds the recommendation items parsed from the items key.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RecommendList {
    @SerializedName("items")
    public List<RecommendItem> list;
}
