/*
 * The JSON body for an upselling request, serialized with Gson under the snake_case keys in the
 * annotations. The String fields start as "" so they are sent as empty strings when not set, and
 * rentalPeriod is sent as 0 unless set.
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;

public class UpSellingReq {
    @SerializedName("access_token")
    String accessToken = "";
    @SerializedName("sale_code")
    String saleCode = "";
    @SerializedName("coupon_tx_id")
    String couponTxId = "";
    @SerializedName("product_id")
    String productId = "";
    /**
     * An int with no initial value, so it is written as 0 until setRentalPeriod is called.
     */
    @SerializedName("rental_period")
    int rentalPeriod;
    @SerializedName("unit")
    String unit = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public String getCouponTxId() {
        return couponTxId;
    }

    public int getRentalPeriod() {
        return rentalPeriod;
    }

    public String getProductId() {
        return productId;
    }

    public String getUnit() {
        return unit;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public void setCouponTxId(String couponTxId) {
        this.couponTxId = couponTxId;
    }

    public void setRentalPeriod(int rentalPeriod) {
        this.rentalPeriod = rentalPeriod;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
