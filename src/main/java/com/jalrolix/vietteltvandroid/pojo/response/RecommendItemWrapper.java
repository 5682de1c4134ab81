/*
 * Unwraps the nested recommendation list from the dp field.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecommendItemWrapper {
    @SerializedName("dp")
    public Dp dp;

    /**
     * Never returns null: returns the parsed list itself, or a new empty list when any level is
     * missing or empty.
     */
    public List<RecommendItem> getRecommendItems() {
        if (dp != null && dp.recommendList != null && dp.recommendList.list != null && !dp.recommendList.list.isEmpty()) {
            return dp.recommendList.list;
        }
        return new ArrayList<>();
    }
}
