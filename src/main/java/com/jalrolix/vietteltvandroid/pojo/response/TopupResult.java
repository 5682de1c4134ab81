/*
 * Top-up reply: the transaction id, two wallet snapshots keyed topup_wallet and wallet, and the
 * date.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class TopupResult {
    @SerializedName("tx_id")
    public String transacionId;

    @SerializedName("topup_wallet")
    public InquireWalletResponse topupWallet;

    @SerializedName("wallet")
    public InquireWalletResponse wallet;

    @SerializedName("date")
    public String date;
}
