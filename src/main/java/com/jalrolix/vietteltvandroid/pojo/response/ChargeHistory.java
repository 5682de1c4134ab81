/*
 * A charge history response: the list of charge entries under "data" plus the current wallet under
 * "wallet".
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChargeHistory {
    @SerializedName("data")
    public List<ChargeInfo> chargeInfos;

    @SerializedName("wallet")
    public WalletInfo currentWallet;
}
