package com.belretra.viettelottcommons;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the maker's commons library (com.belretra.viettelottcommons), which is not
 * published: the client settings the app reads. The client id and secret key are the ones that
 * stubs/server checks the app's hashes with.
 */
public class WindmillConfiguration {
    public static String clientId = "tv-client";
    public static String secretKey = "tv-secret";
    public static String deviceId = "tv-device";
    public static String guestToken = "guest-token";
    public static boolean isAdImageEnable = false;
    public static boolean NETWORK_FAKE = false;
    public static boolean is3gMode = false;

    /** Takes the device id from the system's Android id, when it has one. */
    public static void init(Context context, boolean isTv) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null && !androidId.isEmpty()) {
            deviceId = androidId;
        }
    }
}
