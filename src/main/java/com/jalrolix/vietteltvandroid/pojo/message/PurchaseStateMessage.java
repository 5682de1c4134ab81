/*
 * Carries the outcome of a purchase as an int code, which callers compare with STATE_SUCCESS or
 * STATE_CANCEL.
 */
package com.jalrolix.vietteltvandroid.pojo.message;

public class PurchaseStateMessage {

    public static final int STATE_SUCCESS = 382;
    public static final int STATE_CANCEL = 737;

    public int state;
}
