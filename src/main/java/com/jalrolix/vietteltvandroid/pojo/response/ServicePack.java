/*
 * Service package id with the Product list parsed from the product key.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServicePack {
    @SerializedName("id")
    public String id;

    @SerializedName("product")
    public List<Product> products;
}
