/*
 * Gson binding for a purchased product record, with its type, category, title, expiry, prices,
 * rental period and date; Product and PurchasedPack reference it.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseProduct  {
    @SerializedName("id")
    public String id;

    @SerializedName("type")
    public String type;

    @SerializedName("category")
    public String category;

    @SerializedName("title")
    public String title;

    @SerializedName("expired_date")
    public String expiredDate;

    @SerializedName("price")
    public List<Price> prices;

    /**
     * A long that stays 0 when the key is absent; its unit is not set here.
     */
    @SerializedName("rental_period")
    public long rentalPeriod;

    @SerializedName("date")
    public String date;
}
