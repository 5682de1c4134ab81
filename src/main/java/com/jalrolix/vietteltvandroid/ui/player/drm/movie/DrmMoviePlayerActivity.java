/*
 * Plays one on-demand program full screen and manages the top bar and playback controls laid over
 * the video. The program arrives as an intent extra, sets up the like button and title, and is
 * handed to the presenter, which calls back through playMovie and updateView. The controls start
 * visible and are hidden on the first draw. D-pad center, a focus search or a bus event brings
 * them back, and a 10-second timer hides them again. The activity listens on the EventBus while
 * started and, on stop, reports the playback position to the presenter unless playback has ended.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.movie;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseDrmPlayerActivity;
import com.jalrolix.vietteltvandroid.pojo.dto.PrepareProgramResourceDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.widgets.CustomFrameLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DrmMoviePlayerActivity extends BaseDrmPlayerActivity<DrmMoviePlayerContract.Presenter>
        implements DrmMoviePlayerContract.View {

    /**
     * Auto-hide delay for the controls, in milliseconds.
     */
    private static final int HIDING_INTERVAL = 10000;
    /**
     * Clock refresh period, in milliseconds.
     */
    private static final int UPDATE_TIME_INTERVAL = 1000;

    @BindView(R.id.view_container)
    CustomFrameLayout viewContainer;
    @BindView(R.id.top_bar)
    View topBar;
    @BindView(R.id.tv_timer)
    TextView tvTimer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.playback_control_container)
    View playbackControlContainer;
    @BindView(R.id.btn_play_pause)
    View btnPlayPause;
    @BindView(R.id.btn_like)
    ImageView btnLike;
    @BindView(R.id.btn_info)
    ImageView btnInfo;

    /**
     * Callers remove this task before hideInfo(false) posts it again, so one hide is pending at a
     * time.
     */
    private Handler mHidingInfoHandler = new Handler();
    private Runnable mHidingInfoTask = () -> hideInfo(true);

    private Handler mTimer = new Handler();
    /**
     * Posted in onCreate, it reschedules itself every second. onDestroy removes it, which ends the
     * chain.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            String time = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(Calendar.getInstance().getTime());
            tvTimer.setText(time);
            mTimer.postDelayed(this, UPDATE_TIME_INTERVAL);
        }
    };

    /**
     * The program's liked state as last known here; a like click sends it, and updateView replaces
     * it.
     */
    private boolean mIsFavorite;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_drm_movie_player;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present; without it the next line throws on null.
        ProgramDTO program = getIntent().getParcelableExtra("KEY_PROGRAM");
        mIsFavorite = program.isLiked();
        if (mIsFavorite) {
            btnLike.setSelected(true);
        } else {
            btnLike.setSelected(false);
        }
        tvTitle.setText(program.getTitle());

        // The presenter gets the program before the overlay listener and the clock are set up.
        getPresenter().saveData(program);

        // Hides the controls once, on the first draw, when the bars have real heights for their
        // slide offsets; the listener removes itself, and returning false skips drawing that
        // frame.
        viewContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                hideInfo(true);
                return false;
            }
        });
        // Must be true before the first hideInfo(true), because hideInfo only acts when the
        // request differs from the current state.
        mControllerShowing = true;
        mTimer.post(mUpdateTimeTask);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if a subscriber registers twice, so registration is skipped when already
        // done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The presenter's pending work is dropped each time the activity leaves the foreground.
        getPresenter().dispose();
    }

    @Override
    protected void onDestroy() {
        mTimer.removeCallbacks(mUpdateTimeTask);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // 3: playback ended
        if (mState != 3)
            getPresenter().pauseVod(mVodCurrentPosition, mTotalDuration);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // For type 7, the content must be a Boolean: true hides the controls, false shows them and
        // arms auto-hide. Type 8, a network change, is the base player's.
        if (event.getType() == 7) {
            if ((boolean) event.getContent()) {
                hideInfo(true);
            } else {
                mHidingInfoHandler.removeCallbacks(mHidingInfoTask);
                hideInfo(false);
            }
        } else if (event.getType() == 8) {
            super.onMessageEvent(event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the controls are hidden, D-pad center shows them and restarts the hide timer; the
        // key still goes on to normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!mControllerShowing) {
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        mHidingInfoHandler.removeCallbacks(mHidingInfoTask);
                        hideInfo(false);
                        break;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // The first back press hides visible controls; only a press while they are hidden leaves
        // the player.
        if (mControllerShowing) {
            hideInfo(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public DrmMoviePlayerContract.Presenter initPresenter() {
        return new DrmMoviePlayerPresenter();
    }

    @Override
    protected int getLoadingProgressResId() {
        return R.id.loading_progress;
    }

    @Override
    protected int getVideoPlaybackResId() {
        return R.id.video_playback;
    }

    @Override
    protected int getButtonPlayPauseResId() {
        return R.id.btn_play_pause;
    }

    @Override
    protected int getCurrentDurationResId() {
        return R.id.tv_current_position;
    }

    @Override
    protected int getTotalDurationResId() {
        return R.id.tv_duration;
    }

    @Override
    protected int getProgressContainerResId() {
        return R.id.progress_container;
    }

    @Override
    protected int getSeekBarResId() {
        return R.id.playback_progress;
    }

    @Override
    protected int getStreamingInfoResId() {
        return R.id.info_view;
    }

    @Override
    protected int skipInterval() {
        return 30000;
    }

    @Override
    public void playMovie(ProgramDTO programDTO, PrepareProgramResourceDTO prepareProgramResourceDTO) {
        play(programDTO, 1, 0, prepareProgramResourceDTO, false, false);
    }

    @Override
    public void updateView(boolean isProgramBeLiked) {
        // Takes the new liked state, selects or clears the button to match, and confirms with a
        // toast.
        mIsFavorite = isProgramBeLiked;
        if (isProgramBeLiked) {
            Toast.makeText(this, getString(R.string.added_to_favorite), Toast.LENGTH_SHORT).show();
            btnLike.setSelected(true);
        } else {
            Toast.makeText(this, getString(R.string.removed_from_favorite), Toast.LENGTH_SHORT).show();
            btnLike.setSelected(false);
        }
    }

    @Override
    protected void setEventListeners() {
        super.setEventListeners();
        // Any focus search in the container shows the controls and restarts the hide timer. When
        // they were already showing, the listener returns null rather than the proposed view; when
        // hidden, it returns that view unchanged.
        viewContainer.setOnFocusSearchListener((focused, direction) -> {
            if (!mControllerShowing) {
                mHidingInfoHandler.removeCallbacks(mHidingInfoTask);
                hideInfo(false);
            } else {
                mHidingInfoHandler.removeCallbacks(mHidingInfoTask);
                hideInfo(false);
                focused = null;
            }
            return focused;
        });

        btnInfo.setOnClickListener(v -> showStreamingInfo());
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_like)
    public void onClickLike() {
        // Sends the state before the toggle, not the one wanted.
        getPresenter().doFavorite(mIsFavorite);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_forward)
    public void onClickForward() {
        fastForward();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_rewind)
    public void onClickRewind() {
        rewind();
    }

    @Override
    protected void onVideoStateChanged(int videoState) {
        Log.e("@@@@@@@@", "Video state: " + videoState);
        super.onVideoStateChanged(videoState);
        // State 1 hides the controls; state 3 reports the total duration to the presenter and
        // closes the player.
        switch (videoState) {
            case 1:
                hideInfo(true);
                if (btnInfo.getVisibility() == View.GONE) {
                    btnInfo.setVisibility(View.GONE);
                }
                break;
            case 3:
                // playback ended
                getPresenter().finishVod(mTotalDuration);
                finish();
                break;
        }
    }

    /**
     * Acts only when the request differs from the current state. Hiding shown controls turns off
     * seeking; showing hidden ones first makes the bottom container visible if it was GONE.
     * Whether or not the state changed, a show arms the auto-hide timer and a hide cancels it.
     * Example: with controls hidden, hideInfo(false) slides both bars in and hides them again 10 s
     * later unless a caller resets the timer.
     */
    private void hideInfo(boolean hide) {
        if (mControllerShowing == hide) {
            mControllerShowing = !hide;
            if (!mControllerShowing) {
                mCanPerformSeek = false;
            } else {
                if (playbackControlContainer.getVisibility() == View.GONE)
                    playbackControlContainer.setVisibility(View.VISIBLE);
            }
            hideTopInfo(hide);
            hideBottomInfo(hide);
        }

        if (!hide) {
            mHidingInfoHandler.postDelayed(mHidingInfoTask, HIDING_INTERVAL);
        } else {
            mHidingInfoHandler.removeCallbacks(mHidingInfoTask);
        }
    }

    private void hideTopInfo(boolean hide) {
        if (topBar != null) {
            // Slides the bar up by its own height to hide and back to 0 to show, over 200 ms; does
            // nothing if the view is not bound.
            int toY = 0;
            if (hide) {
                toY = 0 - topBar.getHeight();
            }
            topBar.animate().translationY(toY).setDuration(200).start();
        }
    }

    private void hideBottomInfo(boolean hide) {
        if (playbackControlContainer != null) {
            // Slides down by its own height to hide, back to 0 to show; the container takes focus
            // in both directions.
            int toY = 0;
            if (hide) {
                toY = playbackControlContainer.getHeight();
            }
            playbackControlContainer.animate().translationY(toY).setDuration(200).start();
            playbackControlContainer.requestFocus();
        }
    }

    @Override
    protected void onRefuseLogin() {
        // The player closes if the user refuses to log in.
        finish();
    }
}
