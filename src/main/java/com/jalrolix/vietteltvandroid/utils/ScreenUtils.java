/*
 * Reads the screen's width and height in pixels from the system resources' display metrics on each
 * call; the singleton holds no state, so sizes are never cached.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels.
 */
public class ScreenUtils {
    private static ScreenUtils sInstance;

    public static synchronized ScreenUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ScreenUtils();
        }
        return sInstance;
    }

    public int getScreenWidth() {
        return getMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getMetrics().heightPixels;
    }

    private DisplayMetrics getMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }
}
