package com.jalrolix.vietteltvandroid;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric builds Test + the manifest's application class when the test class path has one:
 * Fresco's native loader has no library folder here, so it is put in test mode first.
 */
public class TestTvApplication extends TvApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
