/*
 * The JSON body for a renewal change: purchaseId is sent as "id" and autoRenewal as a string under
 * "auto_renewal".
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;

public class RenewPackReq {
    @SerializedName("id")
    public String purchaseId;

    @SerializedName("auto_renewal")
    public String autoRenewal;

    public RenewPackReq() {

    }
}
