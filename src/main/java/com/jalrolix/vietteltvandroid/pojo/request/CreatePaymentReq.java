/*
 * The JSON body for creating a payment, serialized with Gson under the snake_case keys in the
 * annotations. Most String fields start as "", so by default Gson writes them as empty strings
 * rather than leaving them out. productType and purchaseId have no initial value and stay null
 * until set, and Gson skips null fields by default.
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;

public class CreatePaymentReq {
    @SerializedName("access_token")
    String accessToken = "";
    @SerializedName("sale_code")
    String saleCode = "";
    @SerializedName("coupon_tx_id")
    String couponTxId = "";
    /**
     * A double sent under the key "phone"; like walletPrice it defaults to 0 and is always
     * written, since primitives are never null.
     */
    @SerializedName("phone")
    double phonePrice;
    /**
     * An int under the camelCase key "walletPrice", unlike the snake_case keys around it, so the
     * JSON key must stay exactly as written.
     */
    @SerializedName("walletPrice")
    int walletPrice;
    @SerializedName("product_type")
    String productType;
    @SerializedName("currency")
    String currency = "";
    @SerializedName("purchase_id")
    String purchaseId;
    @SerializedName("product_id")
    String productId = "";
    @SerializedName("product_name")
    String productName = "";
    @SerializedName("product_category")
    String productCategory = "";

    public double getPhonePrice() {
        return phonePrice;
    }

    public void setPhonePrice(double phonePrice) {
        this.phonePrice = phonePrice;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getSaleCode() {
        return saleCode;
    }

    public void setSaleCode(String saleCode) {
        this.saleCode = saleCode;
    }

    public String getCouponTxId() {
        return couponTxId;
    }

    public void setCouponTxId(String couponTxId) {
        this.couponTxId = couponTxId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public int getWalletPrice() {
        return walletPrice;
    }

    public void setWalletPrice(int walletPrice) {
        this.walletPrice = walletPrice;
    }

    public String getPurchaseId() {
        return purchaseId;
    }

    public void setPurchaseId(String purchaseId) {
        this.purchaseId = purchaseId;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
