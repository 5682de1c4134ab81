/*
 * A generic wrapper with a "data" list and a "total" count. Gson needs the full parameterized type
 * to fill T.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListResponse<T> {
    @SerializedName("data")
    public List<T> data;

    @SerializedName("total")
    public int total;
}
