/*
 * Lazily created singleton that signs a message with HMAC-SHA1 and returns the MAC as Base64 text.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.util.Base64;

import java.util.Formatter;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AsSHA1 {

    private static AsSHA1 instance = null;

    private AsSHA1() {}

    public static synchronized AsSHA1 getInstance() {
        if (instance == null) {
            instance = new AsSHA1();
        }
        return instance;
    }

    /**
     * Both strings become bytes through the platform default charset; the 20-byte MAC encodes to
     * 28 Base64 characters with no line break, and any failure is logged and returns null.
     */
    public String encryptHmacSHA1(String message, String key) {
        String result = null;
        try {
            SecretKey signingKey = new SecretKeySpec(key.getBytes(), "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            byte[] rawHmac = mac.doFinal(message.getBytes());
            result = Base64.encodeToString(rawHmac, Base64.NO_WRAP);
        } catch (Exception e) {
            Logger.logException(e);
        }
        return result;
    }

    /**
     * Writes each byte as two lowercase hex digits, with negative bytes shown unsigned, so -1
     * becomes "ff".
     */
    private static String toHexString(byte[] bytes) {
        Formatter formatter = new Formatter();
        try {
            for (byte b : bytes) {
                formatter.format("%02x", b);
            }
            return formatter.toString();
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            formatter.close();
        }

        return null;
    }

}
