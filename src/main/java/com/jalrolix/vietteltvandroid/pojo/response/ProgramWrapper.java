/*
 * Pairs a Program with its purchase count and the products offered for it, as listed in search and
 * related-program results.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProgramWrapper {
    @SerializedName("id")
    public String id;

    @SerializedName("program")
    public Program program;

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("purchases")
    public int purchases;

    @SerializedName("product")
    public List<Product> products;

    public String getId() {
        return id;
    }

    public int getPurchases() {
        return purchases;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Program getProgram() {
        return program;
    }
}
