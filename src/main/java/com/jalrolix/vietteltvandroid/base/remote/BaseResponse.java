/*
 * Generic Gson envelope: the JSON "data" field is parsed into type T and "error" into a
 * RemoteError.
 */
package com.jalrolix.vietteltvandroid.base.remote;

import com.google.gson.annotations.SerializedName;

public class BaseResponse<T> {
    @SerializedName("data")
    private T mData;
    @SerializedName("error")
    private RemoteError error;

    public T getData() {
        return mData;
    }

    public RemoteError getError() {
        return error;
    }
}
