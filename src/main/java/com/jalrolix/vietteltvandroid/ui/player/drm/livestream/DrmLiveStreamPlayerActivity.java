package com.jalrolix.vietteltvandroid.ui.player.drm.livestream;

import android.support.v4.app.FragmentActivity;

/**
 * TEMPORARY: placeholder so that the screens that start this player compile; issue 9 replaces it.
 */
public class DrmLiveStreamPlayerActivity extends FragmentActivity {
}
