/*
 * Wallet amounts split into top-up and bonus, both 0 when absent.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class WalletInfo {
    @SerializedName("topup")
    public long topup;

    @SerializedName("bonus")
    public long bonus;
}
