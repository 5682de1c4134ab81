/*
 * A wallet balance split into top-up and bonus ints; absent keys decode as 0.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class InquireWalletResponse {
    @SerializedName("topup")
    public int topup;

    @SerializedName("bonus")
    public int bonus;
}
