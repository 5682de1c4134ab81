package com.jalrolix.vietteltvandroid;

import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's SurfaceView never makes a surface, so the players' video view would never play. A
 * device makes the surface once the view is in a shown window: this shadow does that as the view
 * attaches (robolectric.properties names it for the tests and the TV stand-in).
 */
@Implements(value = SurfaceView.class, isInAndroidSdk = false)
public class ShadowDeviceSurfaceView extends ShadowSurfaceView {
    private final FakeSurfaceHolder mHolder = new FakeSurfaceHolder() {
        private final Surface mSurface = new Surface();

        @Override
        public Surface getSurface() {
            return mSurface;
        }
    };

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return mHolder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        for (SurfaceHolder.Callback callback : new ArrayList<>(mHolder.getCallbacks())) {
            callback.surfaceCreated(mHolder);
        }
    }
}
