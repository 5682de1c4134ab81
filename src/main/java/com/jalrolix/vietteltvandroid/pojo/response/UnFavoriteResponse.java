/*
 * Reply to an unfavorite call; the boolean comes from the result key.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class UnFavoriteResponse {
    /**
     * Gson fills this private field by reflection; it stays false when the key is absent.
     */
    @SerializedName("result")
    private boolean isSuccess;

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
