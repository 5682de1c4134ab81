package com.jalrolix.vietteltvandroid.pojo.response;

import com.jalrolix.vietteltvandroid.base.remote.BaseResponse;
import com.jalrolix.vietteltvandroid.base.remote.RemoteError;
import com.jalrolix.vietteltvandroid.utils.JsonHelper;

import retrofit2.HttpException;

/**
 * Shared reader of failed calls: handleError keeps the HTTP status and the message code of the
 * last throwable, which callers read right after. A failure without a server error (no network,
 * an unreadable body) gives code 0 and the message code "default_error".
 */
public class ErrorHandler {
    private static final String DEFAULT_ERROR = "default_error";
    private static ErrorHandler sInstance;

    private int mCode;
    private String mMessageCode = DEFAULT_ERROR;

    public static synchronized ErrorHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ErrorHandler();
        }
        return sInstance;
    }

    public void handleError(Throwable throwable) {
        mCode = 0;
        mMessageCode = DEFAULT_ERROR;
        if (throwable instanceof HttpException) {
            HttpException httpException = (HttpException) throwable;
            mCode = httpException.code();
            try {
                String body = httpException.response().errorBody().string();
                BaseResponse response = JsonHelper.getGson().fromJson(body, BaseResponse.class);
                RemoteError error = response != null ? response.getError() : null;
                if (error != null && error.getMessage() != null) {
                    mMessageCode = error.getMessage();
                }
            } catch (Exception e) {
                mMessageCode = DEFAULT_ERROR;
            }
        }
    }

    public int getCode() {
        return mCode;
    }

    public String getMessageCode() {
        return mMessageCode;
    }

    public String getMessage() {
        return mMessageCode;
    }

    public String getMessage(Throwable throwable) {
        handleError(throwable);
        return mMessageCode;
    }
}
