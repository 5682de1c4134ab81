/*
 * Result of creating a purchase: its id, purchase start, rental duration and user id, all as raw
 * strings with getters.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class CreatePurchaseResponse {
    @SerializedName("id")
    String id;

    @SerializedName("purchase_stdt")
    String purchaseStdt;

    /**
     * An unparsed string; working out its units and converting it is up to the caller.
     */
    @SerializedName("rental_duration")
    String rentalDuration;

    @SerializedName("user_id")
    String userId;

    public String getId() {
        return id;
    }

    public String getPurchaseStdt() {
        return purchaseStdt;
    }

    public String getRentalDuration() {
        return rentalDuration;
    }

    public String getUserId() {
        return userId;
    }
}
