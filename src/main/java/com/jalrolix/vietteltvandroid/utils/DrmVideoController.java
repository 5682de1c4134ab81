/*
 * Drives a VideoPlayback and lets the viewer resume or restart a video. play stores the URL,
 * stream type, start position and request id in fields and pauses any current playback. It then
 * either loads the stream or, for a saved position, shows the resume dialog, whose buttons later
 * read those same fields. Each loaded URI gets the adaptive-type, caller and request-id query
 * parameters. The error dialog releases the player and then notifies
 * OnErrorDialogInteractListener.
 */
package com.jalrolix.vietteltvandroid.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.player.drm.playback.VideoPlayback;
import com.jalrolix.vietteltvandroid.ui.player.drm.playback.callback.PlaybackCallback;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;

public class DrmVideoController {
    @SuppressWarnings("WeakerAccess")
    public static final int NORMAL_SKIP_INTERVAL = 180_000;
    private static final String VOD_REQUEST_ID = "VOD_RequestID";
    private static final String PLAY_TYPE_KEY = "AdaptiveType";
    private static final String PLAY_TYPE_VALUE = "HLS";
    private static final String CALLER_KEY = "caller";
    private ConfirmDialog mContinueToPlayDialog;
    private Dialog mErrorDialog;
    /**
     * Position passed to setDataSource. play sets it and startOver resets it to 0.
     */
    private int mInitialPosition;
    private OnErrorDialogInteractListener mOnErrorDialogInteractListener;
    private PlaybackCallback mPlaybackCallback;
    private String mVodRequestId;
    private String mCurrentUrl;
    private int mCurrentType;
    private VideoPlayback mVideoPlayer;

    /**
     * The resume dialog ignores back presses and taps outside it, so the viewer must pick a
     * button. Each button loads the stream and posts BusEvent(7, false), which closes the
     * BusEvent(7, true) posted when prepare shows the dialog.
     */
    public DrmVideoController(Context context, VideoPlayback videoPlayback, PlaybackCallback
            playbackCallback) {
        mVideoPlayer = videoPlayback;
        mPlaybackCallback = playbackCallback;
        mContinueToPlayDialog = new ConfirmDialog(context);
        mContinueToPlayDialog.setCancelable(false);
        mContinueToPlayDialog.setCanceledOnTouchOutside(false);
        mContinueToPlayDialog.setTexts(context.getString(R.string.notification), context
                .getString(R.string.movie_continue_watching_message), context.getString(R.string
                .continue_watching), context.getString(R.string.watching_from_start));
        mContinueToPlayDialog.setOnConfirmDialogButtonClickedListener(() -> {
            continueWatching();
            EventBus.getDefault().post(new BusEvent(7, false));
        });
        mContinueToPlayDialog.setmOnNegativeButtonClickedListener(() -> {
            startOver();
            EventBus.getDefault().post(new BusEvent(7, false));
        });
        // The player is released before the listener hears of the close.
        mErrorDialog = DialogUtils.createErrorDialog(context, context.getString(R.string
                .error_playing), (dialog, which) -> {
            release();
            dialog.dismiss();
            if (mOnErrorDialogInteractListener != null) {
                mOnErrorDialogInteractListener.onCloseDialog();
            }
        });
    }

    /**
     * Loads from the saved position. Unlike the direct path in prepare, it adds no TIMESHIFT
     * parameter.
     */
    private void continueWatching() {
        Uri uri = Uri.parse(mCurrentUrl)
                .buildUpon()
                .appendQueryParameter(PLAY_TYPE_KEY, PLAY_TYPE_VALUE)
                .appendQueryParameter(CALLER_KEY, WindmillConfiguration.deviceId)
                .appendQueryParameter(VOD_REQUEST_ID, mVodRequestId)
                .build();
        mVideoPlayer.setDataSource(uri, mCurrentType, mInitialPosition);
    }

    private void startOver() {
        mInitialPosition = 0;
        Uri uri = Uri.parse(mCurrentUrl)
                .buildUpon()
                .appendQueryParameter(PLAY_TYPE_KEY, PLAY_TYPE_VALUE)
                .appendQueryParameter(CALLER_KEY, WindmillConfiguration.deviceId)
                .appendQueryParameter(VOD_REQUEST_ID, mVodRequestId)
                .build();
        mVideoPlayer.setDataSource(uri, mCurrentType, mInitialPosition);
    }

    public void setOnErrorDialogInteractListener(OnErrorDialogInteractListener
                                                         onErrorDialogInteractListener) {
        mOnErrorDialogInteractListener = onErrorDialogInteractListener;
    }

    public int getCurrentPosition() {
        return mVideoPlayer == null ? 0 : mVideoPlayer.getCurrentPosition();
    }

    /**
     * Reports 3000 ms less than the player does, so a 60000 ms stream reads as 57000. With no
     * player it gives 0.
     */
    public int getDuration() {
        return mVideoPlayer == null ? 0 : mVideoPlayer.getDuration() - 3000;
    }

    /**
     * The fields are set before prepare because the dialog buttons read them after this call
     * returns.
     */
    public void play(String videoUrl, int streamType, int position, int timeShift, String vodRequestId, boolean showContinueToPlay) {
        mInitialPosition = position;
        mCurrentUrl = videoUrl;
        mCurrentType = streamType;
        mVodRequestId = vodRequestId;
        stop();
        prepare(videoUrl, streamType, timeShift, showContinueToPlay);
    }

    public void start() {
        mVideoPlayer.start();
    }

    public void pause() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    public void resume() {
        mVideoPlayer.resume();
    }

    public void seekTo(int position) {
        // Resumes first, so a paused video plays on from the new position.
        mVideoPlayer.resume();
        mVideoPlayer.seekTo(position);
    }

    /**
     * Drops the callback after releasing. prepare sets it again on the next play.
     */
    public void release() {
        if (mVideoPlayer != null) {
            if (mVideoPlayer.isPlaying()) {
                mVideoPlayer.pause();
            }
            mVideoPlayer.release();
            mVideoPlayer.setCallback(null);
        }
    }

    public boolean isPlaying() {
        return mVideoPlayer.isPlaying();
    }

    public void showErrorDialog() {
        if (mErrorDialog != null && !mErrorDialog.isShowing()) {
            mErrorDialog.show();
        }
    }

    /**
     * A null URL does nothing. A nonzero position with showContinue set hands loading to the
     * dialog buttons. Otherwise the stream loads at once with TIMESHIFT added.
     */
    private void prepare(String videoUrl, int streamType, int timeShift, boolean showContinue) {
        if (videoUrl != null) {
            mVideoPlayer.setCallback(mPlaybackCallback);
            if (mInitialPosition != 0 && showContinue) {
                mContinueToPlayDialog.show();
                EventBus.getDefault().post(new BusEvent(7, true));
            } else {
                Uri uri = Uri.parse(videoUrl)
                        .buildUpon()
                        .appendQueryParameter(PLAY_TYPE_KEY, PLAY_TYPE_VALUE)
                        .appendQueryParameter(CALLER_KEY, WindmillConfiguration.deviceId)
                        .appendQueryParameter(VOD_REQUEST_ID, mVodRequestId)
                        .appendQueryParameter("TIMESHIFT", String.valueOf(timeShift))
                        .build();
                mVideoPlayer.setDataSource(uri, streamType, mInitialPosition);
            }
        }
    }

    private void stop() {
        if (mVideoPlayer != null && mVideoPlayer.isPlaying()) {
            mVideoPlayer.pause();
        }
    }

    public interface OnErrorDialogInteractListener {
        void onCloseDialog();
    }
}
