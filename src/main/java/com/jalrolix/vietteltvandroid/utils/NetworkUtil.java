/*
 * Classifies the current connection as disconnected, Wi-Fi or mobile.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belretra.viettelottcommons.WindmillConfiguration;

public class NetworkUtil {

    public static enum NetworkType {
        DISCONNECT,
        WIFI,
        MOBILE
    }

    /**
     * A null context, or no available active network, gives DISCONNECT. When NETWORK_FAKE is set,
     * a connected device reports MOBILE or WIFI from is3gMode instead of its real link. Otherwise
     * only TYPE_MOBILE gives MOBILE, and any other connected type counts as WIFI.
     */
    public static NetworkType checkNetwork(Context context) {
        if (context == null)
            return NetworkType.DISCONNECT;

        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isAvailable()) {
            if (WindmillConfiguration.NETWORK_FAKE) {
                if (WindmillConfiguration.is3gMode) {
                    return NetworkType.MOBILE;
                } else {
                    return NetworkType.WIFI;
                }
            }
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NetworkType.MOBILE;
            }
            return NetworkType.WIFI;
        } else {
            return NetworkType.DISCONNECT;
        }
    }
}
