/*
 * Holds the IdObject found under the "like" key, with a constructor and a setter for building or
 * changing one in code.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class FavoriteResponse {

    @SerializedName("like")
    private IdObject mIdObject;

    /**
     * Gson does not need this constructor; with no no-arg constructor it allocates the object and
     * sets the field directly.
     */
    public FavoriteResponse(IdObject idObject) {
        mIdObject = idObject;
    }

    public IdObject getIdObject() {
        return mIdObject;
    }

    public void setIdObject(IdObject idObject) {
        this.mIdObject = idObject;
    }
}
