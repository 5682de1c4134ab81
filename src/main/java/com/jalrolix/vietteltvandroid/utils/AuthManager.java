/*
 * Chooses the token for requests: the cached login's access token when CacheHelper reports a
 * login, otherwise the guest token from WindmillConfiguration.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.content.Context;

import com.belretra.viettelottcommons.WindmillConfiguration;

public class AuthManager {
    private static AuthManager instance;
    private Context mContext;

    public static synchronized AuthManager getInstance() {
        if (instance == null) {
            instance = new AuthManager();
        }
        return instance;
    }

    /**
     * CacheHelper must have been initialised first, since the login check reads its preferences.
     */
    public String getAccesToken() {
        String accessToken = CacheHelper.getInstance().isLoggedIn() ? CacheHelper.getInstance().getAuthInfo().getAccessToken() : WindmillConfiguration.guestToken;
        return accessToken;
    }
}
