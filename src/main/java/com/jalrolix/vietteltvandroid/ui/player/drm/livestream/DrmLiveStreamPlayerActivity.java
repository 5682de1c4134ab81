/*
 * Plays live and catch-up streams through BaseDrmPlayerActivity. The presenter decides what to
 * play and calls back playMovie, showPrograms, showPurchaseDialog and the other view methods. Two
 * overlays exist: the info bar with its controls, tracked by mControllerShowing, and the left
 * schedule menu. onKeyDown and onBackPressed choose their behaviour by which overlay is showing.
 * The clock, the auto-hide and the typed-number timer all run on one main-thread Handler, which
 * onDestroy clears. The same method also disposes the schedule request and the presenter. A
 * channel's schedule is fetched once, split per date of the dates adapter, and cached on its
 * ChannelDTO.
 */
package com.jalrolix.vietteltvandroid.ui.player.drm.livestream;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseDrmPlayerActivity;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.adapter.ChannelScheduleAdapter;
import com.jalrolix.vietteltvandroid.ui.adapter.ChannelsDateAdapter;
import com.jalrolix.vietteltvandroid.ui.adapter.ChannelsProgramsAdapter;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.utils.managers.ChannelManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.PlayingChannelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Live TV player for the channel passed as the "CHANNEL" extra (a channel id); with no extra it
 * opens the broadcast schedule on the first channel. Up and down change channel, digits choose a
 * channel by number, OK shows the channel info and the controls, left opens the schedule (channels,
 * days, programmes), where a programme on air plays live and a past one plays as catch-up.
 */
public class DrmLiveStreamPlayerActivity extends BaseDrmPlayerActivity<DrmLiveStreamPlayerContract.Presenter>
        implements DrmLiveStreamPlayerContract.View {

    /**
     * The channel info and the controls hide 5 s after they show.
     */
    private static final int HIDING_INTERVAL = 5000;
    /**
     * Typed digits choose a channel 2 s after the last one.
     */
    private static final int NUMBER_INTERVAL = 2000;
    /**
     * The clock in tvCurrentTime refreshes once a second.
     */
    private static final int UPDATE_TIME_INTERVAL = 1000;
    /**
     * Source types of playMovie: 2 plays live, 1 plays a catch-up programme.
     */
    private static final int TYPE_CATCHUP = 1;

    @BindView(R.id.viewContainer)
    CustomConstraintLayout viewContainer;
    @BindView(R.id.video_cover)
    View videoCover;
    @BindView(R.id.playback_control_container)
    View playbackControlContainer;
    @BindView(R.id.btn_add_to_favorite)
    ImageView btnAddFavorite;
    @BindView(R.id.tvCurrentTime)
    TextView tvCurrentTime;
    @BindView(R.id.ivCatchup)
    ImageView ivCatchup;
    @BindView(R.id.channelInfoArea)
    View channelInfoArea;
    @BindView(R.id.viewGradientBottomUp)
    View viewGradientVertical;
    @BindView(R.id.tvChannelNumber)
    TextView tvChannelNumber;
    @BindView(R.id.tvProgramName)
    TextView tvProgramName;
    @BindView(R.id.tvProgramType)
    TextView tvProgramType;
    @BindView(R.id.channelProgress)
    ProgressBar channelProgress;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.tvChangeChannel)
    TextView tvChangeChannel;
    @BindView(R.id.ivChangeChannel)
    ImageView ivChangeChannel;
    @BindView(R.id.leftMenuContainer)
    View leftMenuContainer;
    @BindView(R.id.viewGradientLeftRight)
    View viewGradientLeftRight;
    @BindView(R.id.menuContainer)
    View scheduleContainer;
    @BindView(R.id.leftMenuTitle)
    TextView leftMenuTitle;
    @BindView(R.id.tvPressedNumbers)
    TextView tvPressedNumbers;
    @BindView(R.id.btn_info)
    ImageView ivInfo;

    /**
     * Found by id rather than bound; showMenu hands it the playing channel.
     */
    private PlayingChannelView mPlayingChannelView;
    /**
     * The three lists of the schedule menu: channels, days and the chosen day's programmes.
     * playMovie tells each of them the playing channel.
     */
    private ChannelsProgramsAdapter mChannelsAdapter;
    private ChannelsDateAdapter mDatesAdapter;
    private ChannelScheduleAdapter mScheduleAdapter;
    /**
     * The channel whose schedule the menu shows, which the channel column's focus chooses.
     */
    private ChannelDTO mScheduleChannel;
    /**
     * The pending schedule request. A new request disposes the old one, so a slow answer for an
     * earlier channel is dropped; onDestroy disposes it too.
     */
    private Disposable mScheduleDisposable;
    private int mPlayingType;

    /**
     * Created with the activity on the main thread, so every task posted here runs on the UI
     * thread, and one removeCallbacksAndMessages(null) cancels them all.
     */
    private Handler mUiHandler = new Handler();
    private Runnable mHidingInfoTask = () -> showInfo(false);
    private Runnable mChooseNumberTask = () -> {
        // Pads the typed digits to three places before passing them to chooseChannel; for example,
        // "7" becomes "007" and "42" becomes "042". The field is then emptied so the next digit
        // starts a new number.
        String number = String.format(Locale.US, "%03d", Integer.parseInt(tvPressedNumbers.getText().toString()));
        tvPressedNumbers.setText("");
        tvPressedNumbers.setVisibility(View.GONE);
        getPresenter().chooseChannel(number, false);
    };
    /**
     * Reschedules itself every second until onDestroy removes it.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            tvCurrentTime.setText(DateTimeUtils.getTimeTextFromLong(System.currentTimeMillis()));
            mUiHandler.postDelayed(this, UPDATE_TIME_INTERVAL);
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_drm_live_stream_player;
    }

    @Override
    public DrmLiveStreamPlayerContract.Presenter initPresenter() {
        return new DrmLiveStreamPlayerPresenter();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPlayingChannelView = findViewById(R.id.playingChannelView);

        mChannelsAdapter = new ChannelsProgramsAdapter(this, new ArrayList<>());
        mChannelsAdapter.setListener(new ChannelsProgramsAdapter.IChannelAdapter() {
            @Override
            public void onItemSelected(ChannelDTO channel) {
                // Moving focus over the channel column loads that channel's schedule, cached or
                // fetched.
                showSchedule(channel);
            }

            @Override
            public void onItemClicked(ChannelDTO channel) {
                // Clicking a channel closes the menu and asks the presenter to play it by id.
                showMenu(false);
                getPresenter().chooseChannel(channel.getId(), false);
            }
        });
        initList(R.id.rvChannels, mChannelsAdapter);

        mDatesAdapter = new ChannelsDateAdapter(this);
        // showScheduleOfDate reads the day from the adapter's selected position, so the lambda's
        // argument is not needed.
        mDatesAdapter.setListener(position -> showScheduleOfDate());
        initList(R.id.rvDates, mDatesAdapter);

        mScheduleAdapter = new ChannelScheduleAdapter(this, new ArrayList<>());
        mScheduleAdapter.setListener(this::onProgramClicked);
        initList(R.id.rvSchedule, mScheduleAdapter);

        // Both overlays start hidden. showInfo(false) also sets mControllerShowing to false and
        // cancels any pending hide.
        showMenu(false);
        showInfo(false);
        // Starts the clock, which then reposts itself.
        mUiHandler.post(mUpdateTimeTask);
        // No extra opens the broadcast schedule on the first channel.
        getPresenter().saveData(getIntent().getStringExtra("CHANNEL"));
    }

    /**
     * Every schedule list gets a vertical LinearLayoutManager, and each id must exist in the
     * layout.
     */
    private void initList(int listId, RecyclerView.Adapter adapter) {
        RecyclerView list = findViewById(listId);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws when the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events reach this activity only between onStart and onStop.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Removes the clock, auto-hide and number tasks; the clock would otherwise keep reposting
        // itself after the views are gone.
        mUiHandler.removeCallbacksAndMessages(null);
        if (mScheduleDisposable != null) {
            mScheduleDisposable.dispose();
        }
        getPresenter().dispose();
        super.onDestroy();
    }

    @Override
    protected void setEventListeners() {
        super.setEventListeners();
        ivInfo.setOnClickListener(v -> showStreamingInfo());
    }

    /**
     * These getters give the base player the ids of its views, and each id must exist in
     * activity_drm_live_stream_player.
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
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // 7: true hides the overlays (a dialog is up), false shows them. 8: the network changed.
        if (event.getType() == 7) {
            showInfo(!(boolean) event.getContent());
        } else if (event.getType() == 8) {
            super.onMessageEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseStateChanged(PurchaseStateMessage purchaseStateMessage) {
        if (purchaseStateMessage.state == PurchaseStateMessage.STATE_SUCCESS) {
            getPresenter().onPurchaseSuccess();
        } else if (purchaseStateMessage.state == PurchaseStateMessage.STATE_CANCEL) {
            getPresenter().onDisagreeBuyPack();
            // Nothing plays when the first channel asked for was refused.
            if (mPlayingChannel == null) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 214: the login that requestLogin asked for
        if (requestCode == 214 && resultCode == RESULT_OK) {
            getPresenter().loginSuccess();
        }
    }

    @Override
    protected void onRefuseLogin() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Digits are taken in every state, even with the menu or controls showing, and never reach
        // the base class.
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Subtracting KEYCODE_0 turns the key into its digit; for example, KEYCODE_7 gives 7.
            typeNumber(keyCode - KeyEvent.KEYCODE_0);
            return true;
        }
        // With nothing on screen, up and down change channel, left opens the schedule and OK
        // shows the channel info and the controls.
        if (leftMenuContainer.getVisibility() != View.VISIBLE && !mControllerShowing) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    getPresenter().nextChannel();
                    return true;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    getPresenter().previousChannel();
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_MENU:
                    showMenu(true);
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    showInfo(true);
                    return true;
            }
        } else if (mControllerShowing) {
            // Any key keeps the controls up a while longer.
            showInfo(true);
        }
        // Keys not handled above go on to the base player, including those that only refreshed the
        // controls.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back closes the schedule, then the controls, then the player.
        if (leftMenuContainer.getVisibility() == View.VISIBLE) {
            showMenu(false);
        } else if (mControllerShowing) {
            showInfo(false);
        } else {
            super.onBackPressed();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_add_to_favorite)
    public void onClickAddFavorite() {
        // Does nothing before the first channel plays.
        if (mPlayingChannel != null) {
            getPresenter().toggleAddFavorite(mPlayingChannel);
        }
    }

    @Override
    public void showChannelInfo(ChannelDTO channel) {
        tvChannelNumber.setText(channel.getNumber());
        // With no current programme, the channel name takes the title's place, the times stay
        // blank and the progress is 0.
        ChannelProgramDTO program = channel.getCurrentProgram();
        tvProgramType.setText(program != null ? program.getProgramType() : "");
        tvProgramName.setText(program != null ? program.getProgramName() : channel.getName());
        tvStartTime.setText(program != null ? DateTimeUtils.getTimeTextFromLong(program.getStartTime()) : "");
        tvEndTime.setText(program != null ? DateTimeUtils.getTimeTextFromLong(program.getEndTime()) : "");
        // The progress is cast to int for the ProgressBar, which drops any fraction.
        channelProgress.setProgress(program != null ? (int) program.getProgress() : 0);
        showInfo(true);
    }

    @Override
    public void playMovie(ChannelDTO channel, int type, int position) {
        // mPlayingChannel and the play call are inherited. Setting the field first lets the
        // adapters, showMenu and the favourite button read the new channel.
        mPlayingChannel = channel;
        mPlayingType = type;
        // The favourite flag is re-read from ChannelManager on each play, so the button reflects
        // the stored state rather than whatever the DTO carried.
        channel.setFavorited(ChannelManager.getInstance().isChannelFavorited(channel));
        btnAddFavorite.setSelected(channel.isFavorited());
        ivCatchup.setVisibility(type == TYPE_CATCHUP ? View.VISIBLE : View.GONE);
        mChannelsAdapter.setPlayingChannel(channel);
        mDatesAdapter.setPlayingChannel(channel);
        mScheduleAdapter.setPlayingChannel(channel);
        playChanel(channel, type, position);
        // In broadcast-schedule mode, the menu opens over each channel that starts playing.
        if (getPresenter().isViewBroadcastSchedule()) {
            showMenu(true);
        }
    }

    @Override
    public void fetchChannelScheduleCatchup(String channelId) {
        // Unknown ids are ignored.
        ChannelDTO channel = ChannelManager.getInstance().findChannel(channelId);
        if (channel != null) {
            showSchedule(channel);
        }
    }

    @Override
    public void setCanChangeProgram(boolean canChangeProgram) {
        mCanChangeProgram = canChangeProgram;
    }

    @Override
    public void showPurchaseDialog(ArrayList<ProductDTO> products) {
        Bundle bundle = new Bundle();
        // PACKS carries the products that the dialog offers. The result is handled in
        // onPurchaseStateChanged when a PurchaseStateMessage arrives.
        bundle.putParcelableArrayList("PACKS", products);
        PackageSelectionFragment packageSelectionDialog = new PackageSelectionFragment();
        packageSelectionDialog.setArguments(bundle);
        packageSelectionDialog.show(getSupportFragmentManager(), PackageSelectionFragment.TAG);
    }

    @Override
    public void showCustomLoading() {
        // The cover hides the video behind the progress while a stream loads.
        videoCover.setVisibility(View.VISIBLE);
        mLoadingProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCustomLoading() {
        videoCover.setVisibility(View.GONE);
        mLoadingProgress.setVisibility(View.GONE);
    }

    /**
     * A failed request ends the custom loading as well.
     */
    @Override
    public void dismissLoadingDialog() {
        super.dismissLoadingDialog();
        hideCustomLoading();
    }

    @Override
    public void requestLogin() {
        showRequireLoginDialog();
    }

    @Override
    public void toggleAddFavoriteCallback() {
        // The flag flips first, so ChannelManager, the button and the message all see the new
        // state.
        mPlayingChannel.setFavorited(!mPlayingChannel.isFavorited());
        ChannelManager.getInstance().toggleFavorite(mPlayingChannel);
        btnAddFavorite.setSelected(mPlayingChannel.isFavorited());
        showMessage(mPlayingChannel.isFavorited() ? R.string.added_to_favorite : R.string.removed_from_favorite);
    }

    @Override
    public void showPrograms(List<ChannelDTO> channels) {
        mChannelsAdapter.refreshList(channels);
        // The schedule may have opened before the channels came.
        if (leftMenuContainer.getVisibility() == View.VISIBLE && mPlayingChannel != null) {
            // Focus moves only when the menu is open and a channel plays, because the adapter
            // needs both to find the row.
            mChannelsAdapter.requestFocusPlayingChannel();
        }
    }

    private void typeNumber(int digit) {
        // Up to three digits build one number, and a fourth starts over with itself; for example,
        // typing 1, 2, 3, 4 shows 123 and then 4.
        String typed = tvPressedNumbers.getText().toString();
        tvPressedNumbers.setText(typed.length() < 3 ? typed + digit : String.valueOf(digit));
        tvPressedNumbers.setVisibility(View.VISIBLE);
        // Removing the pending task first keeps a single choice queued, however many digits are
        // typed.
        mUiHandler.removeCallbacks(mChooseNumberTask);
        mUiHandler.postDelayed(mChooseNumberTask, NUMBER_INTERVAL);
    }

    /**
     * Shows or hides the channel info and the controls; shown, they hide after HIDING_INTERVAL.
     */
    private void showInfo(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        channelInfoArea.setVisibility(visibility);
        playbackControlContainer.setVisibility(visibility);
        viewGradientVertical.setVisibility(visibility);
        mUiHandler.removeCallbacks(mHidingInfoTask);
        if (show) {
            // Focus goes to the progress bar only when the controls were hidden, so refreshing
            // them while they show leaves the user's focus in place.
            if (!mControllerShowing) {
                mProgressContainer.requestFocus();
            }
            mUiHandler.postDelayed(mHidingInfoTask, HIDING_INTERVAL);
        }
        // Set last, because the focus check above needs the previous value.
        mControllerShowing = show;
    }

    /**
     * The schedule opens on the playing channel and the day of its programme.
     */
    private void showMenu(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        leftMenuContainer.setVisibility(visibility);
        viewGradientLeftRight.setVisibility(visibility);
        // With no playing channel, the menu opens without a title or focus target. With one, the
        // info bar is hidden first so the two overlays do not show together.
        if (show && mPlayingChannel != null) {
            showInfo(false);
            leftMenuTitle.setText(mPlayingChannel.getName());
            mPlayingChannelView.setPlayingChannel(mPlayingChannel);
            mDatesAdapter.requestSelectPlayingDate();
            mChannelsAdapter.requestFocusPlayingChannel();
        }
    }

    /**
     * Loads the last seven days of the channel's schedule once, split by day into its catch-ups.
     */
    private void showSchedule(ChannelDTO channel) {
        // Recorded first so a late answer for another channel can tell that it is stale.
        mScheduleChannel = channel;
        leftMenuTitle.setText(channel.getName());
        // Cached catch-ups skip the request.
        if (channel.getCatchups() != null) {
            showScheduleOfDate();
            return;
        }
        if (mScheduleDisposable != null) {
            mScheduleDisposable.dispose();
        }
        // The request runs from the start of the last date item to the end of the first, so the
        // dates adapter must list the latest day first and hold at least one item. Otherwise
        // getItem(-1) is asked for.
        int days = mDatesAdapter.getItemCount();
        // Times go to the server as fourteen-digit yyyyMMddHHmmss strings.
        String since = DateTimeUtils.getDateStringFromTimestamp(mDatesAdapter.getItem(days - 1).getFrom(), "yyyyMMddHHmmss");
        String until = DateTimeUtils.getDateStringFromTimestamp(mDatesAdapter.getItem(0).getUntil(), "yyyyMMddHHmmss");
        mScheduleDisposable = RemoteRepository.fetchChannelSchedules(AuthManager.getInstance().getAccesToken(),
                channel.getId(), channel.getServiceId(), since, until)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(programs -> {
                    // Builds one list per date item, in adapter order, and matches each programme
                    // by the day it starts. A programme that crosses midnight lands only under its
                    // start day.
                    List<List<ChannelProgramDTO>> catchups = new ArrayList<>();
                    for (int i = 0; i < days; i++) {
                        String date = DateTimeUtils.getDateFromTime(mDatesAdapter.getItem(i).getFrom());
                        List<ChannelProgramDTO> programsOfDay = new ArrayList<>();
                        for (ChannelProgramDTO program : programs) {
                            if (date.equals(DateTimeUtils.getDateFromTime(program.getStartTime()))) {
                                programsOfDay.add(program);
                            }
                        }
                        catchups.add(programsOfDay);
                    }
                    // The cache is set even if focus has moved on, so coming back to this channel
                    // needs no new request.
                    channel.setCatchups(catchups);
                    // Only the channel still on show redraws the list.
                    if (channel == mScheduleChannel) {
                        showScheduleOfDate();
                    }
                }, Logger::logException);
    }

    private void showScheduleOfDate() {
        // The schedule's rows need the playing channel; without a day chosen, today shows.
        if (mPlayingChannel != null && mScheduleChannel.getCatchups() != null) {
            // The selected position is clamped to the list; for example, -1 becomes 0, and 9 with
            // seven days becomes 6.
            int day = Math.max(0, Math.min(mDatesAdapter.getSelectedPosition(), mDatesAdapter.getItemCount() - 1));
            mScheduleAdapter.updateSchedule(mScheduleChannel.getCatchups().get(day), mScheduleChannel);
        }
    }

    /**
     * The adapter passes on programmes that are on air or can be watched again: the first play the
     * channel live, the others as catch-up.
     */
    private void onProgramClicked(ChannelProgramDTO program) {
        // Only start < now < end counts as on air. A programme that starts or ends exactly now
        // goes to catch-up.
        long now = System.currentTimeMillis();
        showMenu(false);
        if (program.getStartTime() < now && now < program.getEndTime()) {
            getPresenter().chooseChannel(program.getChannelId(), false);
        } else {
            getPresenter().prepareCatchup(program);
        }
    }
}
