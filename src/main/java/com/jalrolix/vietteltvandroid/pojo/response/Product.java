/*
 * Gson binding for one product entry in a server response, holding its identifiers, display text,
 * purchase flags, prices, playback locations, purchase record and rental terms. ProgramWrapper and
 * ServicePack nest it in lists. Flags such as exclusive, purchasable and hidden stay the raw
 * strings sent.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Product {
    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("pid")
    public String pid;

    /**
     * Typed Object, so Gson picks the runtime type from the JSON (list, map, String or Double),
     * and readers must check it.
     */
    @Expose
    @SerializedName("name")
    public Object names;

    @Expose
    @SerializedName("exclusive")
    public String exclusive;

    @Expose
    @SerializedName("purchasable")
    public String purchasable;

    @Expose
    @SerializedName("short_desription")
    public List<TextObject> shortDescriptions;

    @Expose
    @SerializedName("hidden")
    public String hidden;

    @Expose
    @SerializedName("cclass")
    public List<String> cclasses;

    /**
     * Starts as an empty string, which stays in place when the key is absent.
     */
    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("network_type")
    public String networkType;

    @Expose
    @SerializedName("has_subpackages")
    public String hasSubpackages;

    @Expose
    @SerializedName("description")
    public Object descriptions;

    @Expose
    @SerializedName("location")
    public VodLocation seriesLocations;

    @SerializedName("parental_rating")
    public String parentalRating;

    @SerializedName("price")
    public List<Price> prices;

    @SerializedName("locations")
    public List<VodLocation> vodLocations;

    @SerializedName("payment_methods")
    public List<String> paymentMethods;

    @SerializedName("purchase")
    public PurchaseProduct purchase;

    @SerializedName("rental_period")
    public int rentalPeriod;

    @SerializedName("rental_periods")
    public List<RentalPeriod> rentalPeriods;

    @SerializedName("discount_rate")
    public int discountRate;
}
