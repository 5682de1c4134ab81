package com.jalrolix.vietteltvandroid.ui.player.drm.series;

import android.support.v4.app.FragmentActivity;

/**
 * TEMPORARY: placeholder so that the screens that start this player compile; issue 9 replaces it.
 */
public class DrmSeriesPlayerActivity extends FragmentActivity {
}
