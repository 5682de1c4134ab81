/*
 * The JSON body for resetting a password, serialized with Gson. encryptedPassword goes under the
 * key "password" and codeToCreate under "code".
 */
package com.jalrolix.vietteltvandroid.pojo.request;

import com.google.gson.annotations.SerializedName;

public class ResetPasswordReq {
    @SerializedName("id")
    public String id;

    @SerializedName("password")
    public String encryptedPassword;

    @SerializedName("client_id")
    public String clientId;

    @SerializedName("code")
    public String codeToCreate;

    @SerializedName("hash")
    public String hash;
}
