/*
 * Plays a playlist through BaseDrmPlayerActivity. The presenter keeps the list, the position and
 * the repeat flag, and calls back showData, showPurchaseDialog and showNextConfirmDialog. hideInfo
 * slides the top bar and controls off screen by their own heights and runs a 10 s auto-hide on the
 * shared Handler, with mControllerShowing recording the state. Purchase results arrive from the
 * EventBus while the activity is started, or directly when the warning is refused. Either way they
 * end in playing the program, playing the next one or closing.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.playlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;
import com.jalrolix.vietteltvandroid.widgets.CustomFrameLayout;
import com.jalrolix.vietteltvandroid.widgets.PurchaseWarningDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Player for a "my content" playlist, passed as the "PLAYLIST_EXTRA" list of programs ("IS_REPEAT"
 * starts it over after the last). At the end of a program the next plays; a program that needs a
 * purchase shows a warning that offers the packs, and skipping it moves on. The top and bottom
 * controls slide away and auto-hide, as in DrmMoviePlayerActivity.
 */
public class DrmPlaylistActivity extends BaseDrmPlayerActivity<DrmPlaylistContract.Presenter>
        implements DrmPlaylistContract.View {

    /**
     * The controls hide 10 s after they show or after the last focus move.
     */
    private static final int HIDING_INTERVAL = 10000;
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
    @BindView(R.id.btn_like)
    ImageView btnLike;
    @BindView(R.id.btn_info)
    ImageView btnInfo;
    @BindView(R.id.btn_previous)
    View btnPrevious;
    @BindView(R.id.btn_next)
    View btnNext;

    /**
     * Main-thread Handler shared by the auto-hide and clock tasks; onDestroy clears both.
     */
    private Handler mHandler = new Handler();
    private Runnable mHidingInfoTask = () -> hideInfo(true);
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            tvTimer.setText(DateTimeUtils.getTimeTextFromLong(System.currentTimeMillis()));
            mHandler.postDelayed(this, UPDATE_TIME_INTERVAL);
        }
    };

    /**
     * The current program's like state. It is passed to doFavorite on each click and refreshed by
     * showData and updateView.
     */
    private boolean mIsFavorite;
    /**
     * Whether the program waiting for a purchase ends the playlist.
     */
    private boolean mPurchaseForLast;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_drm_playlist;
    }

    @Override
    public DrmPlaylistContract.Presenter initPresenter() {
        return new DrmPlaylistPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<ProgramDTO> playlist = getIntent().getParcelableArrayListExtra("PLAYLIST_EXTRA");
        // IS_REPEAT defaults to false, and a missing PLAYLIST_EXTRA hands null to the presenter.
        getPresenter().initPlaylist(playlist, getIntent().getBooleanExtra("IS_REPEAT", false));

        // Hides the controls before the first draw, once their heights are known (see the movie
        // player).
        viewContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                hideInfo(true);
                // Returning false cancels this first frame, which is drawn again with the controls
                // moved off. The listener removes itself, so it runs once.
                return false;
            }
        });
        // Marked as showing so that hideInfo(true) in the pre-draw listener passes its state check
        // and slides the controls away.
        mControllerShowing = true;
        mHandler.post(mUpdateTimeTask);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Presenter work is disposed on each pause, not only on destroy.
        getPresenter().dispose();
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // A program that ended is not reported.
        if (mState != STATE_FINISHED) {
            getPresenter().pauseVod(mVodCurrentPosition, mTotalDuration);
        }
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 214: the login asked for when the session had expired
        if (requestCode == 214 && resultCode == RESULT_OK) {
            getPresenter().replayCurrentFilm();
        }
    }

    @Override
    protected void onRefuseLogin() {
        finish();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // 7: true hides the controls (a dialog is up), false shows them. 8: the network changed.
        if (event.getType() == 7) {
            hideInfo((boolean) event.getContent());
        } else if (event.getType() == 8) {
            super.onMessageEvent(event);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // OK with the controls hidden brings them up. The key still goes on to the base class and
        // the focused view.
        if (event.getAction() == KeyEvent.ACTION_DOWN && !mControllerShowing
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
            hideInfo(false);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (mControllerShowing) {
            hideInfo(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void setEventListeners() {
        super.setEventListeners();
        // Focus search shows the controls; while they show it goes on as usual.
        viewContainer.setOnFocusSearchListener((focused, direction) -> {
            boolean wasShowing = mControllerShowing;
            // hideInfo(false) posts a fresh auto-hide, so each focus move restarts the 10 s wait.
            mHandler.removeCallbacks(mHidingInfoTask);
            hideInfo(false);
            // Returning the focused view keeps focus where it is, so the first key only reveals
            // the controls; null lets the framework search as usual.
            return wasShowing ? null : focused;
        });
        btnInfo.setOnClickListener(v -> showStreamingInfo());
    }

    /**
     * These getters give the base player the ids of its views, and each id must exist in
     * activity_drm_playlist.
     */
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
        // The base player's skip step is 30 000 ms.
        return 30000;
    }

    @Override
    public void showData(ProgramDTO program, int position, PrepareProgramResourceDTO resource,
                         boolean isFirst, boolean isLast) {
        tvTitle.setText(program.getTitle());
        mIsFavorite = program.isLiked();
        btnLike.setSelected(mIsFavorite);
        // The first program shows no previous button and the last shows no next button.
        btnPrevious.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        btnNext.setVisibility(isLast ? View.GONE : View.VISIBLE);
        play(program, 1, 0, resource, false, true);
    }

    @Override
    public void showPurchaseDialog(ProgramDTO program, boolean isLast) {
        // Kept for the refusal path, which may arrive later through the EventBus.
        mPurchaseForLast = isLast;
        // The warning comes first: Agree opens the packs, whose closing shows it again; Back or
        // cancel refuses the purchase.
        PurchaseWarningDialog warningDialog = new PurchaseWarningDialog();
        warningDialog.setListener(buttonId -> {
            if (buttonId == R.id.btnAgree) {
                Bundle bundle = new Bundle();
                // Copied into an ArrayList, because putParcelableArrayList takes only that type.
                bundle.putParcelableArrayList("PACKS", new ArrayList<ProductDTO>(program.getProducts()));
                bundle.putBoolean("FROM_PURCHASE_WARNING", true);
                PackageSelectionFragment packageSelectionDialog = new PackageSelectionFragment();
                packageSelectionDialog.setArguments(bundle);
                packageSelectionDialog.show(getSupportFragmentManager(), PackageSelectionFragment.TAG);
            } else {
                PurchaseStateMessage refused = new PurchaseStateMessage();
                refused.state = PurchaseStateMessage.STATE_CANCEL;
                // A refusal goes through the same handler as a STATE_CANCEL event, so the two
                // paths cannot diverge.
                onPurchaseStateChanged(refused);
            }
        });
        warningDialog.show(getSupportFragmentManager(), PurchaseWarningDialog.TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseStateChanged(PurchaseStateMessage purchaseStateMessage) {
        // Bought: the program plays. Refused: the next one does, or the player closes after the
        // last.
        if (purchaseStateMessage.state == PurchaseStateMessage.STATE_SUCCESS) {
            getPresenter().fetchForPlay();
        } else if (purchaseStateMessage.state == PurchaseStateMessage.STATE_CANCEL) {
            if (mPurchaseForLast) {
                finish();
            } else {
                getPresenter().playNext();
            }
        }
    }

    @Override
    public void showNextConfirmDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTexts(getString(R.string.notification), getString(R.string.playlist_next_message),
                getString(R.string.playlist_next), getString(R.string.playlist_quit));
        dialog.setOnConfirmDialogButtonClickedListener(() -> {
            // Confirming still checks canPlayNext, so a list with no next program closes instead.
            if (getPresenter().canPlayNext()) {
                getPresenter().playNext();
            } else {
                finish();
            }
        });
        dialog.setmOnNegativeButtonClickedListener(this::finish);
        dialog.show();
    }

    @Override
    public void updateView(boolean isLiked) {
        // The local flag follows the presenter's answer, so the next click sends the new state.
        mIsFavorite = isLiked;
        btnLike.setSelected(isLiked);
        Toast.makeText(this, getString(isLiked ? R.string.added_to_favorite : R.string.removed_from_favorite),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onButtonNextPressed() {
        getPresenter().playNext();
    }

    @Override
    protected void onButtonPreviousPressed() {
        getPresenter().playPrevious();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_like)
    public void onClickLike() {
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

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_next)
    public void onClickNext() {
        getPresenter().playNext();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_previous)
    public void onClickPrevious() {
        getPresenter().playPrevious();
    }

    @Override
    protected void onVideoStateChanged(int videoState) {
        super.onVideoStateChanged(videoState);
        switch (videoState) {
            case STATE_PLAY:
                // A program that starts playing slides the controls away.
                hideInfo(true);
                break;
            case STATE_FINISHED:
                // The program ended: the next one plays, or the player closes after the last.
                if (getPresenter().canPlayNext()) {
                    getPresenter().playNext();
                } else {
                    finish();
                }
                break;
        }
    }

    private void hideInfo(boolean hide) {
        // Acts only on a real change: hiding only while showing, and showing only while hidden.
        // Otherwise only the timer is reset; for example, hideInfo(false) while showing just
        // pushes the auto-hide back.
        if (mControllerShowing == hide) {
            mControllerShowing = !hide;
            if (!mControllerShowing) {
                // Hiding clears the inherited mCanPerformSeek flag.
                mCanPerformSeek = false;
            }
            // Slides each view by its own height; for example, a 120 px top bar moves to -120.
            // Heights are 0 before layout, which is why onCreate waits for the pre-draw pass.
            topBar.animate().translationY(hide ? -topBar.getHeight() : 0).setDuration(200).start();
            playbackControlContainer.animate().translationY(hide ? playbackControlContainer.getHeight() : 0)
                    .setDuration(200).start();
            // Focus moves to the controls container whether it is sliding in or out.
            playbackControlContainer.requestFocus();
        }
        mHandler.removeCallbacks(mHidingInfoTask);
        // Only showing posts a new auto-hide; hiding leaves none pending.
        if (!hide) {
            mHandler.postDelayed(mHidingInfoTask, HIDING_INTERVAL);
        }
    }
}
