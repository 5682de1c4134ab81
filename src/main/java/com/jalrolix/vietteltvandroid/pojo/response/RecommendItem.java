/*
 * Recommendation entry whose ids are looked up by key in its basis list.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class RecommendItem {
    @SerializedName("scenarioId")
    public int scenarioId;

    @SerializedName("basisInfo")
    public BasisInfo basisInfo;

    /**
     * Scans basisList in order and returns the first ITEM_VALUE value, or null when absent or
     * empty; each entry needs a non-null key.
     */
    public String getItemId() {
        if (basisInfo != null && basisInfo.basisList != null && !basisInfo.basisList.isEmpty()) {
            for (BasicInfoListItem item : basisInfo.basisList) {
                if (item.key.equals("ITEM_VALUE")) {
                    return item.value;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Same scan for TOP_VOD; with entries ITEM_VALUE=a and TOP_VOD=b, this returns b and getItemId
     * returns a.
     */
    public String getTopItemId() {
        if (basisInfo != null && basisInfo.basisList != null && !basisInfo.basisList.isEmpty()) {
            for (BasicInfoListItem item : basisInfo.basisList) {
                if (item.key.equals("TOP_VOD")) {
                    return item.value;
                }
            }
            return null;
        }
        return null;
    }
}
