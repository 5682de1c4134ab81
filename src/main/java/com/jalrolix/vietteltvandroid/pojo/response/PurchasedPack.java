/*
 * Gson binding for one purchased package: its payment, product record, start and end dates, and
 * the auto-renewal flag as a string.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class PurchasedPack {
    @SerializedName("id")
    public String id;

    @SerializedName("payment")
    public Payment payment;

    @SerializedName("product")
    public PurchaseProduct product;

    @SerializedName("purchase_stdt")
    public String startDate;

    @SerializedName("purchase_endt")
    public String endDate;

    @SerializedName("auto_renewal")
    public String autoRenew;
}
