/*
 * Copies the tokens of a sign-in response into a parcelable holder that the cache keeps and
 * screens pass around. Instances come only from convert or from a parcel. The four strings are
 * written and read in one fixed order, and the expiry date stays the raw string the response held.
 */
package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.vietteltvandroid.pojo.response.LoginResponse;

/**
 * The session kept in the cache after sign-in: the tokens and the refresh token's expiry date.
 */
public class LoginResponseDTO implements Parcelable {
    private String accessToken;
    private String tokenSecret;
    private String refreshToken;
    private String refreshTokenExpirationDate;

    /**
     * Private so that convert and the parcel constructor are the only ways to build one.
     */
    private LoginResponseDTO() {
    }

    /**
     * Null for a null response.
     */
    public static LoginResponseDTO convert(LoginResponse response) {
        if (response == null) {
            return null;
        }
        LoginResponseDTO dto = new LoginResponseDTO();
        // Each field is copied as is; a null in the response stays null here.
        dto.accessToken = response.getAccessToken();
        dto.tokenSecret = response.getTokenSecret();
        dto.refreshToken = response.getRefreshToken();
        dto.refreshTokenExpirationDate = response.getRefreshTokenExpirationDate();
        return dto;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getRefreshTokenExpirationDate() {
        return refreshTokenExpirationDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order accessToken, tokenSecret, refreshToken, expiry date must match the reads in
        // the Parcel constructor.
        dest.writeString(accessToken);
        dest.writeString(tokenSecret);
        dest.writeString(refreshToken);
        dest.writeString(refreshTokenExpirationDate);
    }

    protected LoginResponseDTO(Parcel in) {
        accessToken = in.readString();
        tokenSecret = in.readString();
        refreshToken = in.readString();
        refreshTokenExpirationDate = in.readString();
    }

    public static final Creator<LoginResponseDTO> CREATOR = new Creator<LoginResponseDTO>() {
        @Override
        public LoginResponseDTO createFromParcel(Parcel source) {
            return new LoginResponseDTO(source);
        }

        @Override
        public LoginResponseDTO[] newArray(int size) {
            return new LoginResponseDTO[size];
        }
    };
}
