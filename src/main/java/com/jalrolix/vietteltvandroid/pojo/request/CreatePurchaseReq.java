/*
 * Carries every field of a purchase request through plain getters and setters, with no checks or
 * defaults of its own. The caller fills it and reads the values back when it builds the call. A
 * field left unset reaches that step as null, or as 0 for timeStamp and rentalPeriod.
 */
package com.jalrolix.vietteltvandroid.pojo.request;

/**
 * The fields of purchases/create, which PaymentConfirmationInteractor sends as query parameters.
 */
public class CreatePurchaseReq {
    private String accessToken;
    private String hash;
    /**
     * Kept as a long with no conversion; an unset request carries 0.
     */
    private long timeStamp;
    private String clientId;
    private String productId;
    private String productName;
    private String productCategory;
    private String productType;
    /**
     * The nonce and hash are only stored; this class neither creates nor checks them.
     */
    private String nonce;
    /**
     * An int that goes with unit. The class accepts any value, including 0 or a negative number.
     */
    private int rentalPeriod;
    private String unit;
    private String contentId;
    private String entryPath;
    /**
     * A string and not a boolean, so whatever text the caller sets is passed on unchanged.
     */
    private String autoRenewal;
    private String promotionId;

    /**
     * Each getter returns the stored value as is, with no copy or default.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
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

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public int getRentalPeriod() {
        return rentalPeriod;
    }

    public void setRentalPeriod(int rentalPeriod) {
        this.rentalPeriod = rentalPeriod;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getEntryPath() {
        return entryPath;
    }

    public void setEntryPath(String entryPath) {
        this.entryPath = entryPath;
    }

    public String getAutoRenewal() {
        return autoRenewal;
    }

    public void setAutoRenewal(String autoRenewal) {
        this.autoRenewal = autoRenewal;
    }

    public String getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(String promotionId) {
        this.promotionId = promotionId;
    }
}
