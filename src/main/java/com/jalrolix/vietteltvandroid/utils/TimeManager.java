/*
 * Returns the device clock in milliseconds since the epoch, through a lazily created singleton
 * that holds no state.
 */
package com.jalrolix.vietteltvandroid.utils;

/**
 * The clock that signed requests are stamped with.
 */
public class TimeManager {
    private static TimeManager sInstance;

    public static synchronized TimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimeManager();
        }
        return sInstance;
    }

    public long getServerCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
