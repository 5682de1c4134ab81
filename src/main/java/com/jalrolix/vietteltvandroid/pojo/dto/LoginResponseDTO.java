package com.jalrolix.vietteltvandroid.pojo.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalrolix.vietteltvandroid.pojo.response.LoginResponse;

/**
 * The session kept in the cache after sign-in: the tokens and their expiry dates.
 */
public class LoginResponseDTO implements Parcelable {
    private String accessToken;
    private String status;
    private String tokenSecret;
    private String expirationDate;
    private String refreshToken;
    private String refreshTokenExpirationDate;
    private String tempPassword;
    private String message;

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
        dto.accessToken = response.getAccessToken();
        dto.status = response.getStatus();
        dto.tokenSecret = response.getTokenSecret();
        dto.expirationDate = response.getExpirationDate();
        dto.refreshToken = response.getRefreshToken();
        dto.refreshTokenExpirationDate = response.getRefreshTokenExpirationDate();
        dto.tempPassword = response.getTempPassword();
        dto.message = response.getMessage();
        return dto;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getStatus() {
        return status;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accessToken);
        dest.writeString(status);
        dest.writeString(tokenSecret);
        dest.writeString(expirationDate);
        dest.writeString(refreshToken);
        dest.writeString(refreshTokenExpirationDate);
        dest.writeString(tempPassword);
        dest.writeString(message);
    }

    protected LoginResponseDTO(Parcel in) {
        accessToken = in.readString();
        status = in.readString();
        tokenSecret = in.readString();
        expirationDate = in.readString();
        refreshToken = in.readString();
        refreshTokenExpirationDate = in.readString();
        tempPassword = in.readString();
        message = in.readString();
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
