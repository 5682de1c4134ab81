package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

/**
 * An item the server names by its id alone.
 */
public class IdObject {
    @SerializedName("id")
    public String id;

    public String getId() {
        return id;
    }
}
