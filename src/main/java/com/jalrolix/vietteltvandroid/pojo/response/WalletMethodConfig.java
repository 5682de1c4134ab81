/*
 * Bounds for a top-up method: minimum and maximum amounts, each 0 when absent.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class WalletMethodConfig {
    @SerializedName("maximum_amount")
    public int maximumAmount;

    @SerializedName("minimum_amount")
    public int minimumAmount;
}
