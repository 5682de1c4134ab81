/*
 * Top-up options: the methods offered and a wallet limit, 0 when absent.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopupMethod {
    @SerializedName("wallet_topup_methods")
    public List<WalletTopupMethod> methods;

    @SerializedName("wallet_limit")
    public int walletLimit;
}
