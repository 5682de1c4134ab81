/*
 * Shows the screen in activity_my_content, with the first fragment placed in content_frame by
 * BaseFragmentActivity.
 */
package com.jalrolix.vietteltvandroid.ui.mycontent;

import android.support.v4.app.Fragment;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.ui.mycontent.playlist.MyPlaylistPresenter;

/**
 * "My content": the account's playlists, in MyPlaylistFragment.
 */
public class MyContentActivity extends BaseFragmentActivity {
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_content;
    }

    @Override
    protected Fragment getFirstFragment() {
        // A new presenter is built each time the base asks, and only its fragment is kept.
        return new MyPlaylistPresenter().getFragment();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.content_frame;
    }
}
