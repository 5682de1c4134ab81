package com.belretra.viettelottcommons.util;

import com.jalrolix.vietteltvandroid.utils.AsSHA1;

/**
 * Stand-in for the maker's commons library: the request hash, the same HMAC-SHA1 that the app's
 * own AsSHA1 makes for the other signed requests.
 */
public class Util {
    public static String getSecretKey(String data, String key) {
        return AsSHA1.getInstance().encryptHmacSHA1(data, key);
    }
}
