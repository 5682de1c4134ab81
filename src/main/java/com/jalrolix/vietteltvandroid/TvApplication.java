package com.jalrolix.vietteltvandroid;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

/**
 * Sets up what every screen uses before any of them starts: the cache, the REST services, the
 * image loader and the resource lookups.
 */
public class TvApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        CacheHelper.getInstance().init(this);
        AppUtils.getInstance().init(this);
        WebServiceBuilder.getInstance().initServices();
        Fresco.initialize(this);
    }
}
