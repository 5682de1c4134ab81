/*
 * Maps the "itemList" JSON object to a RecommendList.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class Dp {
    @SerializedName("itemList")
    public RecommendList recommendList;
}
