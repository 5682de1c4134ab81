package com.belretra.media;

/**
 * Stand-in for the maker's DRM player library (com.belretra.media): what the player reports.
 */
public interface AltiPlayerListener {
    void onComplete();

    void onBufferingUpdate(int percent);

    void onVideoSizeChanged(int width, int height);

    void onError(int errorType, int errorCode);

    void onPrepare(int duration);

    void onVideoRenderingStarted(int renderType, int returnCode);
}
