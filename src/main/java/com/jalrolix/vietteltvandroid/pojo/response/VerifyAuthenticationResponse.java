/*
 * Authentication check reply: a timeout and the code returned under code.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.SerializedName;

public class VerifyAuthenticationResponse {
    @SerializedName("timeout")
    public long timeout;

    @SerializedName("code")
    public String codeToCreate;
}
