package com.belretra.viettelottcommons.util;

import android.util.Log;

/** Stand-in for the maker's commons library: debug logging. */
public class Logger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
