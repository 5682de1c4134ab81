/*
 * Holds the login reply: access, secret and refresh tokens with their expiration dates, a status,
 * a message, a temporary password, and a server error object. Fields are read through getters
 * only.
 */
package com.jalrolix.vietteltvandroid.pojo.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrolix.vietteltvandroid.base.remote.RemoteError;

public class LoginResponse {
    @Expose
    @SerializedName("access_token")
    String accessToken;

    @Expose
    @SerializedName("status")
    String status;

    @Expose
    @SerializedName("token_secret")
    String tokenSecret;

    /**
     * Expiry dates are kept as raw strings; nothing here compares them with the clock, so deciding
     * when to refresh is up to the caller.
     */
    @Expose
    @SerializedName("expiration_date")
    String expirationDate;

    @Expose
    @SerializedName("refresh_token")
    String refreshToken;

    @Expose
    @SerializedName("refresh_token_expiration_date")
    String refreshTokenExpirationDate;

    @Expose
    @SerializedName("temp_password")
    String tempPassword;

    @Expose
    @SerializedName("message")
    String message;

    /**
     * Null when the reply has no "error" key, so callers can check it before reading tokens.
     */
    @SerializedName("error")
    private RemoteError error;

    public String getStatus() {
        return status;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRefreshTokenExpirationDate() {
        return refreshTokenExpirationDate;
    }

    public String getTempPassword() {
        return tempPassword;
    }

    public String getMessage() {
        return message;
    }

    public RemoteError getError() {
        return error;
    }
}
