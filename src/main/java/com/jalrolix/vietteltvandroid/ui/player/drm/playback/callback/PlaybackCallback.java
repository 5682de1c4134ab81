package com.jalrolix.vietteltvandroid.ui.player.drm.playback.callback;

/**
 * What VideoPlayback reports of its player: state changes, progress in milliseconds, buffering
 * in percent, errors and the video's size.
 */
public interface PlaybackCallback {
    void onPrepared();

    void onPause();

    void onResume();

    void onCompletion();

    void onProgress(int progress);

    void onBufferingUpdate(int percent);

    void onError(int error);

    void onVideoSizeChange(int width, int height);

    void onVideoRenderingStarted(int width, int height);
}
