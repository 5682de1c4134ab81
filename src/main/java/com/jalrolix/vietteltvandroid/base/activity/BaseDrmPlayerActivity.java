/*
 * Drives a DRM video player for both on-demand programs and live channels, with on-screen
 * controls, skip-based seeking, error retries and a streaming statistics panel. Subclasses supply
 * view ids through the abstract getters; onCreate looks the views up, wires listeners, and
 * registers a bandwidth listener and a volume observer. Playback starts through the play overloads
 * or playChanel, which delegate to the five-argument play that hands the URL to the
 * DrmVideoController. The controller reports back through mPlaybackCallback, which updates the
 * playing flag, the position fields and the seek bar. Playback, volume and bandwidth events are
 * packed into Message objects and routed through updateStreamInfo, which updates the
 * StreamingInfomation snapshot and the visible info view.
 */
package com.jalrolix.vietteltvandroid.base.activity;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatSeekBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.network.connectionclass.ConnectionClassManager;
import com.facebook.network.connectionclass.ConnectionQuality;
import com.facebook.network.connectionclass.DeviceBandwidthSampler;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.model.StreamingInfomation;
import com.jalrolix.vietteltvandroid.ui.player.drm.playback.VideoPlayback;
import com.jalrolix.vietteltvandroid.ui.player.drm.playback.callback.PlaybackCallback;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.DrmVideoController;
import com.jalrolix.vietteltvandroid.utils.NetworkUtil;
import com.jalrolix.vietteltvandroid.widgets.NotifyDialog;
import com.jalrolix.vietteltvandroid.widgets.StreamingInfoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDrmPlayerActivity<P extends ActivityContract.Presenter> extends BaseActivity<P> {

    /**
     * Step size for rewind and fast-forward, in milliseconds, since it is added to wall-clock
     * times from System.currentTimeMillis; 30000 is thirty seconds, and subclasses can change it
     * through skipInterval.
     */
    private static final int DEFAULT_SKIP_INTERVAL = 30000;
    /**
     * Delay before a pending seek runs; each new skip inside this window restarts the wait.
     */
    private static final int UPDATE_SEEK_INTERVAL = 1000;
    /**
     * Message.what codes read by updateStreamInfo; they only need to differ from one another.
     */
    private static final int BUFFERING = 101;
    private static final int VIDEO_SIZE_CHANGE = 102;
    private static final int VIDEO_RENDERING_STARTED = 103;
    private static final int VOLUME_CHANGE = 104;
    private static final int NETWORK_CHANGE = 105;

    /**
     * Values stored into mState through onVideoStateChanged.
     */
    protected static final int STATE_PLAY = 1;
    protected static final int STATE_PAUSE = 2;
    protected static final int STATE_FINISHED = 3;

    protected DrmVideoController mVideoController;
    private VideoPlayback mVideoPlayer;

    protected ProgressBar mLoadingProgress;
    protected AppCompatSeekBar mSeekBar;
    protected ImageView mBtnPlayPause;
    protected View mProgressContainer;

    protected TextView tvCurrentPosition, tvDuration;

    /**
     * Must be set before a live stream is played, because play and the delayed live seek read its
     * URL, request id and current program.
     */
    protected ChannelDTO mPlayingChannel;
    protected boolean mCanPerformSeek;
    /**
     * False from play until onPlayerPrepared, so rewind and fastForward are ignored while a stream
     * is loading.
     */
    protected boolean mCanChangeProgram;
    /**
     * True between a skip and the run of its delayed seek task; onPause checks it so the skip
     * target is not overwritten.
     */
    protected boolean mPerformingSeek;
    protected long mTotalDuration;
    /**
     * Last reported or pending on-demand position; skips change it at once, before the player
     * actually seeks.
     */
    protected long mVodCurrentPosition;

    public boolean mPrepared;
    public int mTimeShift;      // Time offset when play live stream
    /**
     * Wall-clock milliseconds: liveTvStartWatchingTime is the moment the stream's position 0 maps
     * to, liveTvCurrentTime is that plus the controller's position, and liveTvStart and liveTvEnd
     * bound the channel's current program.
     */
    public long liveTvCurrentTime, liveTvStartWatchingTime, liveTvStart, liveTvEnd;

    public boolean mControllerShowing;

    public int mState;
    private StreamingInfoView mStreamingInfoView;
    private String mCurrentUrl, mVodRequestId;
    private int mCurrentType;

    private StreamingInfomation mInfomation;

    /**
     * mResumeFromError suppresses the continue-playing dialog for the next play only;
     * mShowContinuePlayingDialog is set per program by play(ProgramDTO, ...).
     */
    private boolean mResumeFromError, mPlaying, mShowContinuePlayingDialog = true;
    /**
     * Delivers the volume observer's callbacks; it is separate from the handler that schedules
     * seeks.
     */
    private Handler mHandler;
    private AudioListener mAudioListener;

    /*
      Receives playback events and video progress from the video controller.
     */
    private PlaybackCallback mPlaybackCallback = new PlaybackCallback() {
        @Override
        public void onPrepared() {
            BaseDrmPlayerActivity.this.onPlayerPrepared();
        }

        @Override
        public void onPause() {
            mPlaying = false;
            // A skip pauses first: the position it chose is kept for its pending seek.
            if (!mPerformingSeek) {
                // Records where playback stopped so the next skip starts from there.
                mVodCurrentPosition = mVideoController.getCurrentPosition();
                liveTvCurrentTime = liveTvStartWatchingTime + mVideoController.getCurrentPosition();
            }
            mBtnPlayPause.setImageResource(R.drawable.btn_play_selector);
            onVideoStateChanged(STATE_PAUSE);
        }

        @Override
        public void onResume() {
            mPlaying = true;
            mBtnPlayPause.setImageResource(R.drawable.btn_pause_selector);
            onVideoStateChanged(STATE_PLAY);

        }

        @Override
        public void onCompletion() {
            mPlaying = false;
            mVodCurrentPosition = mVideoController.getCurrentPosition();
            liveTvCurrentTime = liveTvStartWatchingTime + mVideoController.getCurrentPosition();
            onVideoStateChanged(STATE_FINISHED);
        }

        @Override
        public void onProgress(int pos) {
            Log.i("ON_PROGRESS", pos + "");
            // Example: with liveTvStartWatchingTime at T and a position of 5000, liveTvCurrentTime
            // becomes T + 5000.
            mVodCurrentPosition = pos;
            liveTvCurrentTime = liveTvStartWatchingTime + mVideoController.getCurrentPosition();
            updatePlayTime(pos, mTotalDuration);
        }

        @Override
        public void onBufferingUpdate(int percent) {
            Log.i("Bufffer", percent + "%");
            // Buffering, size and rendering events are all routed to updateStreamInfo as Messages
            // with their values in arg1 and arg2.
            Message msg = new Message();
            msg.what = BUFFERING;
            msg.arg1 = percent;
            updateStreamInfo(msg);
        }

        @Override
        public void onError(int err) {
            // Runs on the UI thread because it changes view visibility and may show a dialog.
            BaseDrmPlayerActivity.this.runOnUiThread(() -> {
                mLoadingProgress.setVisibility(View.GONE);
                // While disconnected nothing is retried here; a later BusEvent with true content
                // resumes through onMessageEvent.
                if (NetworkUtil.checkNetwork(BaseDrmPlayerActivity.this) != NetworkUtil.NetworkType.DISCONNECT) {
                    // Errors retry while a network is present, up to and including the error where
                    // the count is 3, on which the dialog is also shown and bus event type 7 is
                    // posted. Later errors are not retried.
                    if (retryCount == 3) {
                        // Notify
                        showErrorPlayDialog(getString(R.string.error_play_vod));
                        EventBus.getDefault().post(new BusEvent(7, true));
                    }
                    retryCount++;
                    // Trace: the first error moves the count from 0 to 1 and retries; the fourth
                    // shows the dialog at 3, moves to 4 and still retries; the fifth moves to 5
                    // and stops.
                    if (retryCount <= 4) {
                        resumeFromError();
                    }
                }
            });
        }

        @Override
        public void onVideoRenderingStarted(int width, int height) {
            Message msg = new Message();
            msg.what = VIDEO_RENDERING_STARTED;
            msg.arg1 = width;
            msg.arg2 = height;
            updateStreamInfo(msg);
        }

        @Override
        public void onVideoSizeChange(int w, int h) {
            Message msg = new Message();
            msg.what = VIDEO_SIZE_CHANGE;
            msg.arg1 = w;
            msg.arg2 = h;
            updateStreamInfo(msg);
        }

    };

    /**
     * Number of playback errors seen while a network was present; onError uses it to decide
     * between retrying and showing the dialog.
     */
    private int retryCount;

    /**
     * Observes system settings and reports the music stream's current and maximum volume to the
     * info panel.
     */
    public class AudioListener extends ContentObserver {

        private AudioManager audioManager;

        public AudioListener(Context context, Handler handler) {
            super(handler);
            audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning false keeps changes made by this observer itself from being delivered.
            return false;
        }

        @Override
        public void onChange(boolean selfChange) {
            // Read on every observed settings change, not just volume changes, because the
            // observer watches the whole Settings.System tree.
            int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            Message msg = new Message();
            msg.what = VOLUME_CHANGE;
            msg.arg1 = currentVolume;
            msg.arg2 = maxVolume;
            updateStreamInfo(msg);
        }
    }

    /**
     * A live stream restarts at the current URL with no offset and no time shift, which returns it
     * to the live edge; on-demand content replays from the controller's position with the continue
     * dialog suppressed.
     */
    private void resumeFromError() {
        if (isLiveStream()) {
            // An empty URL means nothing has been played yet, so there is nothing to restart.
            if (!TextUtils.isEmpty(mCurrentUrl)) {
                play(mCurrentUrl, mCurrentType, 0, 0, mVodRequestId);
            }
        } else {
            mResumeFromError = true;
            mVodCurrentPosition = mVideoController.getCurrentPosition();
            // The position goes in the timeShift slot, the same slot play(ProgramDTO, ...) uses
            // for a playlist item's start.
            play(mCurrentUrl, mCurrentType, 0, (int) mVodCurrentPosition, mVodRequestId);
            onVideoStateChanged(STATE_PAUSE);
        }
    }

    /**
     * Called when the media file is ready for playback.
     */
    public void onPlayerPrepared() {
        // Enables skips again and starts playback; the duration is read here so updatePlayTime has
        // a total for the seek bar.
        mPrepared = true;
        mPlaying = true;
        mCanChangeProgram = true;

        mLoadingProgress.setVisibility(View.GONE);
        mVideoController.start();
        mTotalDuration = mVideoController.getDuration();
        mBtnPlayPause.setImageResource(R.drawable.btn_pause_selector);
        onVideoStateChanged(STATE_PLAY);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent busEvent) {
        // Type 8 also refreshes the network state; after that, every event's content is read as a
        // flag: true resumes playback, false shows the loading spinner.
        if (busEvent.getType() == 8) {
            notifyNetworkChanged();
        }
        // Every BusEvent that reaches this method, type 8 included, must carry Boolean content,
        // because the cast is not guarded.
        if ((boolean) busEvent.getContent()) {
            if (mVideoController != null) {
                resumeFromError();
            }
        } else {
            mLoadingProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorToast(String msg) {
        // The message is a string resource name that is looked up at runtime, not display text.
        Toast.makeText(this, AppUtils.getStringResourceByName(this, msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showErrorDialog(String error) {
        NotifyDialog dialog = new NotifyDialog(this);
        dialog.setTexts(AppUtils.getStringResourceByName(this, error));
        dialog.show();
    }

    /**
     * Shows error dialog
     *
     * @param error message to show
     */
    public void showErrorPlayDialog(String error) {
        // Unlike showErrorDialog, the text is shown as given; the click releases the player and
        // closes the activity.
        NotifyDialog dialog = new NotifyDialog(this);
        dialog.setTexts(error);
        dialog.show();
        dialog.setOnClickListener(() -> {
            if (mVideoController != null) {
                mVideoController.release();
                // Clearing the fields and finishing are posted to the player view's queue, so they
                // run after release returns.
                mVideoPlayer.post(() -> {
                    mVideoController = null;
                    mVideoPlayer = null;
                    finish();
                });
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The player view must be found before the controller is built, because the controller
        // takes it as an argument; the seek handler must exist before any skip.
        mVideoPlayer = findViewById(getVideoPlaybackResId());
        mVideoController = new DrmVideoController(this, mVideoPlayer, mPlaybackCallback);
        handler = new Handler();

        // Listeners are attached after initViews because they use the views it looks up.
        initViews();
        setEventListeners();
        if (mBtnPlayPause != null) {
            mPlaying = false;
        }

        if (mSeekBar != null) {
            // Giving focus to the progress container lets D-pad left and right skip right away.
            mProgressContainer.requestFocus();
        }

        initHandler();
    }

    private void initHandler() {
        mHandler = new Handler();
        mAudioListener = new AudioListener(getApplicationContext(), mHandler);
        // Sends the quality level as an enum ordinal and the download speed in kbps to the info
        // panel.
        mConnectionListener = bandwidthState -> {
            Message msg = new Message();
            msg.what = NETWORK_CHANGE;
            msg.arg1 = bandwidthState.ordinal();
            // The measured bandwidth is truncated to whole kbps to fit in arg2.
            msg.arg2 = (int) ConnectionClassManager.getInstance().getDownloadKBitsPerSecond();
            updateStreamInfo(msg);
        };

        ConnectionClassManager.getInstance().register(mConnectionListener);
        // Sampling continues until onDestroy stops it.
        DeviceBandwidthSampler.getInstance().startSampling();
    }

    private ConnectionClassManager.ConnectionClassStateChangeListener mConnectionListener;

    @Override
    protected void onStart() {
        super.onStart();

        // Get local content resolver
        getApplicationContext().getContentResolver()
                .registerContentObserver(Settings.System.CONTENT_URI,
                        true, mAudioListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume only if Video Player is prepared
        if (mVideoPlayer != null && mVideoPlayer.isPrepared()) {
            mVideoPlayer.resume();
        }
    }

    @Override
    protected void onStop() {
        // Unregister listeners
        getApplicationContext().getContentResolver()
                .unregisterContentObserver(mAudioListener);

        super.onStop();

        if (mVideoPlayer != null) {
            // Playback pauses whenever the activity is no longer visible.
            mVideoPlayer.pause();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press releases the player and detaches its callback, then clears the fields in
        // a posted task and calls onBackPressed again; on that second call the controller is null
        // and the press goes to the superclass.
        if (mVideoController != null) {
            mVideoController.release();
            mVideoPlayer.release();
            mVideoPlayer.setCallback(null);
            mVideoPlayer.post(() -> {
                mVideoController = null;
                mVideoPlayer = null;
                onBackPressed();
            });
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops bandwidth sampling and releases the player; the volume observer was already
        // removed in onStop.
        ConnectionClassManager.getInstance().remove(mConnectionListener);
        DeviceBandwidthSampler.getInstance().stopSampling();
        if (mVideoController != null) {
            mVideoController.release();
            mVideoPlayer.release();
            mVideoPlayer.setCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // D-pad left and right skip only while the controller overlay is shown and the
                // progress bar has focus; otherwise they act only as normal focus navigation.
                if (mControllerShowing && mProgressContainer.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    rewind();
                } else if (mControllerShowing && mProgressContainer.isFocused() && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    fastForward();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                rewind();
                break;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                fastForward();
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
            case KeyEvent.KEYCODE_MEDIA_STOP:
                mVideoController.pause();
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                mVideoController.resume();
                break;
            // The flag is flipped here as well as in the pause and resume callbacks, so repeated
            // presses alternate even before a callback arrives.
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                if (mPlaying) {
                    mPlaying = false;
                    mVideoController.pause();
                } else {
                    mPlaying = true;
                    mVideoController.resume();
                }
                break;
            case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
                onButtonNextPressed();
                break;
            case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                onButtonPreviousPressed();
                break;
        }
        // Every key is still passed to the superclass, so none of these keys is consumed here.
        return super.onKeyDown(keyCode, event);
    }

    protected boolean isLiveStream() {
        // Type 2 is live streaming
        return mCurrentType == 2;
    }

    /**
     * Subclasses can override this to change the rewind and fast-forward step.
     */
    protected int skipInterval() {
        return DEFAULT_SKIP_INTERVAL;
    }

    protected void play(ProgramDTO vodDTO, int type, int timeShift, PrepareProgramResourceDTO contentData,
                        boolean shouldShowPlayDialog, boolean isFromPlaylist) {
        mShowContinuePlayingDialog = shouldShowPlayDialog;
        mInfomation = new StreamingInfomation(getViewPort(), vodDTO.getInformation().getResolution(), getVolume(),
                vodDTO.getInformation().getBitrate(), "0%", "", "", 0);
        if (contentData != null) {
            String url = "http://" + contentData.getAddress() + "/" + vodDTO.getInformation().getLocator();
            if (isFromPlaylist) {
                play(url, type, 0, timeShift, contentData.getVodRequestId());
            } else {
                play(url, type, (int) contentData.getTimeOffset(), timeShift, contentData.getVodRequestId());
            }
        }
    }

    /**
     * Plays a channel with no time shift, starting at startPosition; resolution, viewport and
     * bitrate are left empty in the snapshot.
     */
    protected void playChanel(ChannelDTO channelDTO, int sourceType, int startPosition) {
        mInfomation = new StreamingInfomation(null, null, getVolume(), null, "0%", null, "", 0);
        play(channelDTO.getPlayUrl(), sourceType, startPosition, 0, channelDTO.getRequestId());
    }

    /**
     * Play video with given source type and offset
     *
     * @param url          URL of the video
     * @param sourceType   Type of video
     * @param startOffset  Start position of the video
     * @param timeShift    Duration between current time (time on stb) and the broadcast time of the video
     * @param vodRequestId Request Id of the video
     */
    protected void play(String url, int sourceType, int startOffset, int timeShift, String vodRequestId) {
        // The URL, type and request id are kept so resumeFromError can replay the same stream.
        mPrepared = false;
        mCurrentUrl = url;
        mCurrentType = sourceType;
        mVodRequestId = vodRequestId;

        mLoadingProgress.setVisibility(View.VISIBLE);
        if (mVideoController != null) {
            // The continue-playing dialog is requested only when the caller asked for it and this
            // is not an error recovery.
            mVideoController.play(url, sourceType, startOffset, timeShift, vodRequestId,
                    !mResumeFromError && mShowContinuePlayingDialog);
        }
        mCanChangeProgram = false;
        mResumeFromError = false;

        if (isLiveStream()) {
            // timeShift is in seconds; for example, 120 sets the watching start 120000 ms before
            // now, so position 0 maps to two minutes ago.
            liveTvStartWatchingTime = System.currentTimeMillis() - timeShift * 1000;
            // Requires mPlayingChannel and its current program for any live play.
            liveTvStart = mPlayingChannel.getCurrentProgram().getStartTime();
            liveTvEnd = mPlayingChannel.getCurrentProgram().getEndTime();
            mTimeShift = timeShift;
        }
    }


    /* Setup controls functions */
    protected abstract int getVideoPlaybackResId();

    protected abstract int getLoadingProgressResId();

    protected abstract int getProgressContainerResId();

    protected abstract int getButtonPlayPauseResId();

    protected abstract int getSeekBarResId();

    protected abstract int getCurrentDurationResId();

    protected abstract int getTotalDurationResId();

    protected abstract int getStreamingInfoResId();

    protected void initViews() {
        mLoadingProgress = findViewById(getLoadingProgressResId());
        mSeekBar = findViewById(getSeekBarResId());
        mProgressContainer = findViewById(getProgressContainerResId());
        mBtnPlayPause = findViewById(getButtonPlayPauseResId());

        // An id of 0 means the layout has no such view; the field stays null and updatePlayTime
        // skips it.
        if (getCurrentDurationResId() != 0) {
            tvCurrentPosition = findViewById(getCurrentDurationResId());
        }
        if (getTotalDurationResId() != 0) {
            tvDuration = findViewById(getTotalDurationResId());
        }
    }

    protected void setEventListeners() {

        // Swaps the seek bar thumb so the focused state is visible.
        mProgressContainer.setOnFocusChangeListener((view, b) -> {
            if (mSeekBar != null) {
                mSeekBar.setThumb(getResources().getDrawable(b ? R.drawable.ic_progress_thumb : R.drawable.ic_progress_thumb_normal));
            }
        });
        mBtnPlayPause.setOnFocusChangeListener((view, b) -> view.getTag());

        // Only asks the controller to pause or resume; the icon and mPlaying are updated by the
        // playback callbacks.
        mBtnPlayPause.setOnClickListener(view -> {
            if (mPlaying) {
                mVideoController.pause();
            } else {
                mVideoController.resume();
            }
        });

        mStreamingInfoView = findViewById(getStreamingInfoResId());
        // Stays hidden until showStreamingInfo toggles it.
        mStreamingInfoView.setVisibility(View.GONE);
    }

    /**
     * Empty hooks for the next and previous media keys; subclasses override them.
     */
    protected void onButtonNextPressed() {
    }

    protected void onButtonPreviousPressed() {
    }

    /**
     * On-demand content uses pos and total in milliseconds; live content ignores both arguments
     * and uses the wall-clock fields.
     */
    protected void updatePlayTime(long pos, long total) {
        // Vod
        if (!isLiveStream()) {
            if (mSeekBar != null) {
                if (mSeekBar.getMax() != total) {
                    mSeekBar.setMax((int) total);
                }
                mSeekBar.setProgress((int) pos);
                // On-demand content has no secondary progress, so any earlier live value is
                // cleared.
                mSeekBar.setSecondaryProgress(0);
            }
            if (tvCurrentPosition != null) {
                tvCurrentPosition.setText(DateTimeUtils.getVideoTimeString((int) pos));
            }
            if (tvDuration != null) {
                tvDuration.setText(DateTimeUtils.getVideoTimeString((int) total));
            }
        }
        // Live streaming
        else {
            if (mPlayingChannel != null) {
                long currentProgress = System.currentTimeMillis();
                if (mSeekBar != null) {
                    mSeekBar.setMax(100);
                    // Both bars are percentages of the program length; for example, with a program
                    // lasting 3,600,000 ms, a playhead 900,000 ms past its start gives 25, and a
                    // current time 1,800,000 ms past its start gives a secondary value of 50.
                    mSeekBar.setProgress((int) ((float) Math.abs(liveTvCurrentTime - liveTvStart) / (liveTvEnd - liveTvStart) * 100));
                    mSeekBar.setSecondaryProgress((int) ((float) Math.abs(currentProgress - liveTvStart) / (liveTvEnd - liveTvStart) * 100));
                }
                if (tvCurrentPosition != null) {
                    // For live content the labels show the program's start and end times instead
                    // of the playback position.
                    tvCurrentPosition.setText(DateTimeUtils.getTimeTextFromLong(liveTvStart));
                }
                if (tvDuration != null) {
                    tvDuration.setText(DateTimeUtils.getTimeTextFromLong(liveTvEnd));
                }
            }
        }
    }


    /**
     * Subclasses that override this must call it to keep mState current.
     */
    protected void onVideoStateChanged(int newState) {
        mState = newState;
    }

    protected void fastForward() {
        // Ignored until the current stream has been prepared.
        if (mCanChangeProgram) {
            mCanPerformSeek = true;
            mVideoController.pause();
            if (!isLiveStream()) {
                // Example: with a total of 600000 and a position of 590000, the new 620000 reaches
                // the end and is clamped to 598000, two seconds before the end.
                if (mVodCurrentPosition < mTotalDuration) {
                    mVodCurrentPosition += skipInterval();
                    if (mVodCurrentPosition >= mTotalDuration) {
                        mVodCurrentPosition = mTotalDuration - 2000;
                    }
                }
            } else {
                long currentTime = System.currentTimeMillis();
                // A live skip cannot pass the present moment: 10000 ms behind now plus 30000 is
                // clamped to now.
                if (liveTvCurrentTime < currentTime) {
                    liveTvCurrentTime += skipInterval();
                }
                if (liveTvCurrentTime > currentTime) {
                    liveTvCurrentTime = currentTime;
                }
            }
            // The seek bar moves immediately; the player seeks later in seekPlayerTask.
            updatePlayTime(mVodCurrentPosition, mTotalDuration);
            seekPlayer();
        }
    }

    protected void rewind() {
        if (mCanChangeProgram) {
            mCanPerformSeek = true;
            mVideoController.pause();
            if (!isLiveStream()) {
                // Example: 10000 minus 30000 gives -20000, which is clamped to 0.
                if (mVodCurrentPosition >= 0) {
                    mVodCurrentPosition -= skipInterval();
                }
                if (mVodCurrentPosition < 0) {
                    mVodCurrentPosition = 0;
                }
            } else {
                // A live rewind cannot go earlier than the current program's start.
                if (liveTvCurrentTime >= liveTvStart) {
                    liveTvCurrentTime -= skipInterval();
                }
                if (liveTvCurrentTime < liveTvStart) {
                    liveTvCurrentTime = liveTvStart;
                }
            }
            updatePlayTime(mVodCurrentPosition, mTotalDuration);

            seekPlayer();
        }
    }

    /**
     * Created in onCreate; schedules and cancels the delayed seek task.
     */
    private Handler handler;

    private void seekPlayer() {
        mPerformingSeek = true;
        // Removing the task before reposting it groups quick skips into one seek: three presses
        // half a second apart move the target 90000 ms and produce a single seek one second after
        // the last press.
        handler.removeCallbacks(seekPlayerTask);
        handler.postDelayed(seekPlayerTask, UPDATE_SEEK_INTERVAL);

    }

    private Runnable seekPlayerTask = new Runnable() {
        @Override
        public void run() {
            mPerformingSeek = false;
            // The controller may already have been cleared by the back press or error dialog
            // paths.
            if (mVideoController == null) {
                return;
            }
            if (!isLiveStream()) {
                mVideoController.seekTo((int) mVodCurrentPosition);
            } else {
                long currentProgress = System.currentTimeMillis();
                // Whole seconds behind now, truncated; for example, 90000 ms behind gives 90, and
                // play then sets liveTvStartWatchingTime to now minus 90000.
                int timeShift = (int) (currentProgress - liveTvCurrentTime) / 1000;
                // Restart the live stream (type 2) with the new time shift
                play(mPlayingChannel.getPlayUrl(), 2, 0, timeShift, mPlayingChannel.getRequestId());
            }
        }
    };

    /**
     * Both getters require mVideoPlayer, which onBackPressed and the error dialog set to null.
     */
    protected String getViewPort() {
        return mVideoPlayer.getViewPort();
    }

    protected String getVolume() {
        return mVideoPlayer.getAudio();
    }

    protected void showStreamingInfo() {
        // Toggles the panel; a view in neither the GONE nor the VISIBLE state is left unchanged.
        if (mStreamingInfoView.getVisibility() == View.GONE) {
            mStreamingInfoView.show(mInfomation);
        } else if (mStreamingInfoView.getVisibility() == View.VISIBLE) {
            mStreamingInfoView.hide();
        }
    }

    public void updateStreamInfo(Message msg) {
        // Messages that arrive before the info view and its adapter and items exist are dropped.
        if (mStreamingInfoView != null && mStreamingInfoView.getInfoAdapter() != null
                && mStreamingInfoView.getItemInfos() != null) {
            switch (msg.what) {
                case BUFFERING:
                    // The snapshot is updated on the calling thread, while the view update is
                    // posted to the UI thread.
                    mInfomation.setBufferPercent(msg.arg1 + "%");
                    runOnUiThread(() -> mStreamingInfoView.updateData("Buffering", msg.arg1 + "%"));
                    break;
                case VIDEO_SIZE_CHANGE:
                case VIDEO_RENDERING_STARTED:
                    mInfomation.setVideoSize(msg.arg1 + "x" + msg.arg2);
                    runOnUiThread(() -> mStreamingInfoView.updateData("Current Resolution", msg.arg1 + "x" + msg.arg2));

                    break;
                case VOLUME_CHANGE:
                    mInfomation.setVolume(msg.arg1 + "/" + msg.arg2);
                    runOnUiThread(() -> mStreamingInfoView.updateData("Volume / Max", msg.arg1 + "/" + msg.arg2));
                    break;
                case NETWORK_CHANGE:
                    // arg1 holds the ordinal sent by the bandwidth listener, which maps back to
                    // the same enum constant.
                    ConnectionQuality networkQuality = ConnectionQuality.values()[msg.arg1];
                    mInfomation.setNetworkQuality(networkQuality + "");
                    mInfomation.setNetworkSpeed(msg.arg2);

                    // These tasks read mInfomation when they run, so they show whatever value it
                    // holds at that moment.
                    runOnUiThread(() -> mStreamingInfoView.updateData("Network quality", mInfomation.getNetworkQuality()));
                    runOnUiThread(() -> mStreamingInfoView.updateData("Network bandwidth", (int) mInfomation.getNetworkSpeed() + " kbps"));
                    break;
            }
        }
    }
}
