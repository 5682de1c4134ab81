/*
 * An amount with a currency string; value is a primitive double, so a missing key decodes as 0.0.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class Price {
    @SerializedName("currency")
    public String currency;
    @SerializedName("value")
    public double value;

    /**
     * Lets code build a Price directly; Gson can decode one without this constructor.
     */
    public Price(String currency, double value) {
        this.currency = currency;
        this.value = value;
    }
}
