package com.jalrolix.vietteltvandroid.utils;

/**
 * The signatures of the payment, top-up and live-stream requests: the same Base64 HMAC-SHA1 that
 * AsSHA1 makes for the account requests.
 */
public class SecurityUtils {
    public static String getScretKey(String data, String key) {
        return AsSHA1.getInstance().encryptHmacSHA1(data, key);
    }

    public static String generateSignature(String data, String key) {
        return AsSHA1.getInstance().encryptHmacSHA1(data, key);
    }
}
