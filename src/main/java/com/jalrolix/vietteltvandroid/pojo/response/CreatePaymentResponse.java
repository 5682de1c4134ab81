/*
 * Result of creating a payment: the payment id, a date, a nested total amount, and an error object
 * if the reply carries one.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;
import com.jalrolix.vietteltvandroid.base.remote.RemoteError;

public class CreatePaymentResponse {
    @SerializedName("id")
    String paymentId;

    @SerializedName("date")
    String date;

    @SerializedName("total_amount")
    TotalAmount totalAmount;

    /**
     * Stays null when the reply has no "error" key, so callers can check it before trusting the
     * other fields.
     */
    @SerializedName("error")
    private RemoteError error;

    /**
     * Value, currency and VAT are kept as strings. The class and its fields are package-private,
     * so only code in this package can read them.
     */
    class TotalAmount {
        @SerializedName("value")
        String value;

        @SerializedName("currency")
        String currency;

        @SerializedName("vat")
        String vat;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getDate() {
        return date;
    }

    public TotalAmount getTotalAmount() {
        return totalAmount;
    }

    public RemoteError getError() {
        return error;
    }
}
