/*
 * One charge entry: its date string, the ChargeSource it came from, and the WalletInfo reported
 * with it.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class ChargeInfo {
    @SerializedName("date")
    public String date;

    @SerializedName("source")
    public ChargeSource source;

    @SerializedName("wallet")
    public WalletInfo walletInfo;
}
