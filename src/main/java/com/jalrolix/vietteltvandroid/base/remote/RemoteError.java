package com.jalrolix.vietteltvandroid.base.remote;

import com.google.gson.annotations.SerializedName;

/**
 * The server's "error" object: a message code, which names the string resource the app shows,
 * and the server's own message.
 */
public class RemoteError {
    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    /**
     * The message code when the server sent one, else its message.
     */
    public String getMessage() {
        return code != null ? code : message;
    }
}
