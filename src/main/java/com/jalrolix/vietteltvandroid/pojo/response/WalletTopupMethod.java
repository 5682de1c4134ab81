/*
 * One top-up method: its name, its amount bounds and a list of preset amounts.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WalletTopupMethod {
    @SerializedName("method")
    public String method;

    /**
     * This key holds one bounds object here, while in TopupMethod the same key holds a list of
     * methods.
     */
    @SerializedName("wallet_topup_methods")
    public WalletMethodConfig config;

    @SerializedName("predefined_amount")
    public List<Integer> predefinedAmount;
}
