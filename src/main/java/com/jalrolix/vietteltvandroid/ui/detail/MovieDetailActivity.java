/*
 * Shows a program's detail page for a remote-driven screen and routes the user to login, purchase
 * or playback. A RelatedFilmsFragment in the frame container holds the presenter: the activity
 * forwards clicks to it, and public methods such as setFirstProgram, showData, showEpisodes and
 * onFetchProgramToPlaySuccess fill the views. mFirstProgram is the title the page opened for and
 * decides the watch-or-buy label, while mProgram is whatever item is currently bound. The detail
 * panels stay hidden until setFirstProgram, or are replaced by episode grids in showEpisodes, and
 * a focus-search listener steers D-pad movement by hand.
 */
package com.jalrolix.vietteltvandroid.ui.detail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.widget.OnItemViewClickedListener;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.ui.adapter.EpisodeAdapter;
import com.jalrolix.vietteltvandroid.ui.adapter.EpisodeGroupAdapter;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.drm.movie.DrmMoviePlayerActivity;
import com.jalrolix.vietteltvandroid.ui.player.drm.series.DrmSeriesPlayerActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.GridItemDecoration;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;
import com.jalrolix.vietteltvandroid.utils.ScreenUtils;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.GemBoldTextView;
import com.jalrolix.vietteltvandroid.widgets.GemItalicTextView;
import com.jalrolix.vietteltvandroid.widgets.GemLightTextView;
import com.jalrolix.vietteltvandroid.widgets.GemRegularTextView;
import com.jalrolix.vietteltvandroid.widgets.GemTextView;
import com.jalrolix.vietteltvandroid.widgets.PlaylistDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MovieDetailActivity extends BaseFragmentActivity {
    @BindView(R.id.ivBackground)
    SimpleDraweeView ivBackground;
    @BindView(R.id.ivPoster)
    SimpleDraweeView ivPoster;
    @BindView(R.id.tvMainTitle)
    GemBoldTextView tvMainTitle;
    @BindView(R.id.tvDescription)
    GemTextView tvDescription;
    @BindView(R.id.tvDirector)
    TextView tvDirector;
    @BindView(R.id.tvActors)
    TextView tvActors;

    @BindView(R.id.btnWatchNow)
    LinearLayout btnWatchNow;
    @BindView(R.id.tvWatchNow)
    GemRegularTextView tvWatchNow;
    @BindView(R.id.ivWatchNow)
    View ivWatchNow;

    @BindView(R.id.llEpisodeGroup)
    LinearLayout llEpisodeGroup;
    @BindView(R.id.rvEpisodes)
    RecyclerView rvEpisodes;
    @BindView(R.id.rvEpisodeGroup)
    RecyclerView rvEpisodeGroup;

    /*  related films  */
    @BindView(R.id.frameContainer)
    FrameLayout relatedFilmContainer;
    /**
     * Created in getFirstFragment and read by nearly every listener and callback, so it must exist
     * before any of them fires.
     */
    private RelatedFilmsFragment mRelatedFilmsFragment;

    @BindView(R.id.ll_buttons)
    LinearLayout llButtons;

    @BindView(R.id.tv_add_to_playlist)
    GemRegularTextView tvPlaylist;
    private PlaylistDialog mPlaylistDialog;
    /**
     * True means the bound program is already in a playlist, so a click removes it instead of
     * opening the dialog. It is only set through updatePlaylistIcon.
     */
    private boolean mIsAddedToPlaylist;

    @BindView(R.id.view_container)
    CustomConstraintLayout viewContainer;

    @BindView(R.id.tvSubTitle)
    GemItalicTextView tvSubTitle;

    @BindView(R.id.tvQuality)
    GemBoldTextView tvQuality;

    @BindView(R.id.tvDuration)
    GemLightTextView tvDuration;

    @BindView(R.id.genreStrokeLine)
    View genreStrokeLine;

    @BindView(R.id.yearStrokeLine)
    View yearStrokeLine;

    @BindView(R.id.tvGenres)
    GemLightTextView tvGenres;

    @BindView(R.id.tvYear)
    GemLightTextView tvYear;

    @BindView(R.id.tvLikes)
    GemLightTextView tvLikes;

    /**
     * mProgram is the item whose details are on screen and is replaced by showData. mFirstProgram
     * is the opened title, used for the watch-or-buy label, the refetch after login and the
     * purchase updates.
     */
    private ProgramDTO mProgram, mFirstProgram;

    private EpisodeAdapter episodeAdapter;
    private EpisodeGroupAdapter groupAdapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_series_details;
    }

    @Override
    protected Fragment getFirstFragment() {
        // The intent's "BUNDLE" extra is passed on unchanged as the fragment's arguments.
        mRelatedFilmsFragment = (RelatedFilmsFragment) new RelatedFilmsPresenter().getFragment();
        mRelatedFilmsFragment.setArguments(getIntent().getBundleExtra("BUNDLE"));
        return mRelatedFilmsFragment;
    }

    @Override
    protected int getFragmentContainerId() {
        return (R.id.frameContainer);
    }

    @Override
    protected void bindViews() {
        // Does nothing until mProgram is set, either by showData or by focus returning to the
        // watch button.
        if (mProgram != null) {
            if (!TextUtils.isEmpty(mProgram.getTitle())) {
                tvMainTitle.setVisibility(View.VISIBLE);
                tvMainTitle.setText(mProgram.getTitle());
            } else {
                tvMainTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mProgram.getSubTitle())) {
                tvSubTitle.setText(mProgram.getSubTitle());
                tvSubTitle.setVisibility(View.VISIBLE);
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mProgram.getSynopsis())) {
                // Empty synopsis or image clears the previous text or images.
                tvDescription.setText(AppUtils.limitString(mProgram.getSynopsis(), 29));
            } else {
                tvDescription.setText("");
            }

            if (!TextUtils.isEmpty(mProgram.getDirectors())) {
                tvDirector.setText(mProgram.getDirectors());
            } else {
                tvDirector.setText(getString(R.string.updating));
            }

            if (!TextUtils.isEmpty(mProgram.getActors())) {
                tvActors.setText(mProgram.getActors());
            } else {
                tvActors.setText(getString(R.string.updating));
            }

            if (!TextUtils.isEmpty(mProgram.getImage())) {
                ImageUtils.loadImage(ivPoster, mProgram.getImage(),
                        getResources().getDimensionPixelSize(R.dimen._110sdp),
                        getResources().getDimensionPixelSize(R.dimen._163sdp));
                ImageUtils.loadBlurImage(ivBackground, mProgram.getImage(), 5, ScreenUtils.getInstance().getScreenWidth(), ScreenUtils.getInstance().getScreenHeight());
            } else {
                ivPoster.setImageURI((Uri) null);
                ivBackground.setImageURI((Uri) null);
            }

            // Guests always see "watch now" and are sent to login on click. When logged in, the
            // label follows mFirstProgram rather than mProgram, so mFirstProgram must already be
            // set or this throws NullPointerException.
            if (!CacheHelper.getInstance().isLoggedIn()) {
                tvWatchNow.setText(getString(R.string.watch_now));
            } else {
                if (mFirstProgram.isPlayable()) {
                    tvWatchNow.setText(getString(R.string.watch_now));
                } else {
                    tvWatchNow.setText(getString(R.string.buy_now));
                }
            }
            bindMoreInfo();
        }
    }

    @Override
    protected void setEventListeners() {
        // A returned view overrides the normal focus search. For movies, down from the watch
        // button goes to the related grid when it has items and otherwise stays on the button. For
        // series, down jumps to the selected episode group. Returning focused itself keeps focus
        // in place, which stops down on the last episode row.
        viewContainer.setOnFocusSearchListener((focused, direction) -> {
            View nextFocused = null;
            if (direction == View.FOCUS_DOWN) {
                if (focused == btnWatchNow && !mRelatedFilmsFragment.getPresenter().isSeries()) {
                    if (mRelatedFilmsFragment.getPresenter().getSize() > 0) {
                        nextFocused = mRelatedFilmsFragment.getVerticalGridView();
                    } else {
                        nextFocused = btnWatchNow;
                    }
                } else if (focused == btnWatchNow && mRelatedFilmsFragment.getPresenter().isSeries()) {
                    return groupAdapter.getSelectedView();
                } else if (focused.getId() == R.id.itemEpisode && episodeAdapter.isLastRow(episodeAdapter.getSelectedPosition())) {
                    return focused;
                }
            } else if (direction == View.FOCUS_UP) {
                // On movie pages, up returns to the watch button only once the related grid is
                // idle; while it is still scrolling this case is skipped. On series, up from the
                // first episode row goes to the selected group.
                if (!isVerticalScrolling() && !mRelatedFilmsFragment.getPresenter().isSeries()) {
                    nextFocused = btnWatchNow;
                } else if (focused.getId() == R.id.itemEpisode && episodeAdapter.isFirstRow(episodeAdapter.getSelectedPosition())) {
                    return groupAdapter.getSelectedView();
                }
            }
            return nextFocused;
        });

        btnWatchNow.setOnFocusChangeListener((view, b) -> {
            // Series pages skip this handling entirely. Gaining focus rebinds the page to the
            // first program, replacing any related item bound by showData. Losing it to anything
            // but the playlist button hands focus to the related grid.
            if (btnWatchNow == null || mRelatedFilmsFragment.getPresenter().isSeries()) {
                return;
            }
            if (b) {
                mProgram = mFirstProgram;
                bindViews();
            } else {
                if (!tvPlaylist.isFocused()) {
                    mRelatedFilmsFragment.makeFocus();
                }
            }
        });
        tvPlaylist.setOnFocusChangeListener((v, b) -> {
            // The same hand-off for the playlist button: on movie pages, leaving it for anything
            // other than the watch button sends focus to the related grid.
            if (!b && !btnWatchNow.isFocused() && !mRelatedFilmsFragment.getPresenter().isSeries()) {
                mRelatedFilmsFragment.makeFocus();
            }
        });

        // Plays whatever mProgram holds; on movie pages, focusing this button has already reset it
        // to mFirstProgram. Guests go to login with request 214.
        btnWatchNow.setOnClickListener(view -> {
            if (CacheHelper.getInstance().isLoggedIn()) {
                mRelatedFilmsFragment.getPresenter().fetchProgramDetailToPlay(mProgram.getId());
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), 214);
            }
        });
        mRelatedFilmsFragment.setOnItemViewClickedListener((OnItemViewClickedListener) (itemViewHolder, item, rowViewHolder, row) -> {
            if (CacheHelper.getInstance().isLoggedIn()) {
                // A clicked related item is played by its own id, and any item that is not a
                // ProgramDTO falls back to the bound program.
                mRelatedFilmsFragment.getPresenter().fetchProgramDetailToPlay(item instanceof ProgramDTO ? ((ProgramDTO) item).getId() : mProgram.getId());
            } else {
                startActivityForResult(new Intent(this, LoginActivity.class), 214);
            }
        });

        tvPlaylist.setOnClickListener(v -> {
            // Adding needs a playlist type, so the dialog asks for one first; removing needs no
            // choice and goes straight to the presenter.
            if (!mIsAddedToPlaylist) {
                mPlaylistDialog.show();
            } else {
                mRelatedFilmsFragment.getPresenter().removeFromPlaylist(mProgram.getId());
            }
        });
        mPlaylistDialog = new PlaylistDialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mPlaylistDialog.setListener(playlistType -> {
            // Re-checks the flag when a type is picked, so a program that became added while the
            // dialog was open is not added twice.
            if (!mIsAddedToPlaylist) {
                mRelatedFilmsFragment.getPresenter().addToPlaylist(mProgram.getId(), mProgram.getTitle(), playlistType);
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page shows no details or buttons until setFirstProgram reveals them.
        viewContainer.setVisibility(View.GONE);
        llButtons.setVisibility(View.GONE);
        btnWatchNow.requestFocus();

        // The playlist button is only for logged-in users; showHidePlaylistButton can change this
        // later.
        tvPlaylist.setVisibility(CacheHelper.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 214: login, 219: purchase
        if (requestCode == 214) {
            if (resultCode == RESULT_OK) {
                // A successful login refetches the first program by id; a cancelled login leaves
                // the page unchanged.
                mRelatedFilmsFragment.getPresenter().refetchFirstProgram(mFirstProgram.getId());
            }
        } else if (requestCode == 219) {
            if (resultCode == RESULT_OK) {
                // The exclusive flag is set only for exclusive packages, but the package flag
                // always is. bindViews then recomputes the watch-or-buy label from mFirstProgram.
                // onPurchaseStateChanged repeats this same update.
                if (mFirstProgram.getInformation().isExclusivePackage()) {
                    mFirstProgram.getInformation().setPurchasedExclusive(true);
                }
                mFirstProgram.getInformation().setPurchasedPackage(true);
                bindViews();
            }
        }
    }

    /**
     * Called only from bindViews after its null check, so mProgram is set, but getInformation()
     * must also be non-null. Each optional field hides its view when empty, so values from a
     * previously bound item do not linger.
     */
    private void bindMoreInfo() {
        if (!TextUtils.isEmpty(mProgram.getInformation().getFormat())) {
            tvQuality.setVisibility(View.VISIBLE);
            tvQuality.setText(mProgram.getInformation().getFormat());
        } else {
            tvQuality.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mProgram.getRunningTime())) {
            tvDuration.setVisibility(View.VISIBLE);
            tvDuration.setText(DateTimeUtils.getVideoDuration(mProgram.getRunningTime()));
        } else {
            tvDuration.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mProgram.getGenres())) {
            genreStrokeLine.setVisibility(View.VISIBLE);
            tvGenres.setVisibility(View.VISIBLE);
            tvGenres.setText(mProgram.getGenres());
        } else {
            tvGenres.setVisibility(View.GONE);
            genreStrokeLine.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(mProgram.getProductionDate())) {
            tvYear.setVisibility(View.VISIBLE);
            // Takes the first four characters as the year; a non-empty value shorter than four
            // characters throws StringIndexOutOfBoundsException.
            tvYear.setText(mProgram.getProductionDate().substring(0, 4));
        } else {
            tvYear.setVisibility(View.GONE);
        }

        // Likes are always shown, turned into text by string concatenation.
        tvLikes.setText("" + mProgram.getLikes());

        // Refreshes the playlist label from the presenter's check for the bound id; the empty
        // message means no toast.
        updatePlaylistIcon(((RelatedFilmsPresenter) mRelatedFilmsFragment.getPresenter()).checkPlaylist(mProgram.getId()), "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus throws if the same subscriber registers twice,
        // so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Events posted while the activity is stopped are not delivered here; registration comes
        // back in onResume.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so it can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseStateChanged(PurchaseStateMessage purchaseStateMessage) {
        // 382: purchase succeeded
        if (purchaseStateMessage.state == 382) {
            if (mFirstProgram.getInformation().isExclusivePackage()) {
                mFirstProgram.getInformation().setPurchasedExclusive(true);
            }
            mFirstProgram.getInformation().setPurchasedPackage(true);
            bindViews();
        }
    }

    public void setFirstProgram(ProgramDTO program) {
        // Reveals the panels hidden in onCreate but does not rebind; the label uses the new
        // program on the next bindViews.
        viewContainer.setVisibility(View.VISIBLE);
        llButtons.setVisibility(View.VISIBLE);
        this.mFirstProgram = program;
    }

    public void showData(ProgramDTO program) {
        mProgram = program;
        bindViews();
    }

    public void onFetchProgramToPlaySuccess(ProgramDTO program) {
        // A program the user cannot play yet opens the package choice for its products; otherwise
        // playback starts.
        if (!program.isPlayable()) {
            showPurchaseDialog(program.getProducts());
        } else {
            moveToPlayerScreen(program);
        }
    }

    public void fetchFirstProgramSuccess(ProgramDTO program) {
        // Updates only the watch button label, by the same rule as bindViews, leaving the other
        // details as they are.
        mFirstProgram = program;
        if (!CacheHelper.getInstance().isLoggedIn()) {
            tvWatchNow.setText(getString(R.string.watch_now));
        } else {
            if (mFirstProgram.isPlayable()) {
                tvWatchNow.setText(getString(R.string.watch_now));
            } else {
                tvWatchNow.setText(getString(R.string.buy_now));
            }
        }
    }

    private boolean isVerticalScrolling() {
        // Dragging and settling both count as scrolling; only the idle state does not.
        return mRelatedFilmsFragment.getVerticalGridView().getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
    }

    private void moveToPlayerScreen(ProgramDTO program) {
        // Series and movies open different DRM player activities, and each gets the whole program
        // under "KEY_PROGRAM".
        if (program.isSeries()) {
            Intent intent = new Intent(this, DrmSeriesPlayerActivity.class);
            intent.putExtra("KEY_PROGRAM", program);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, DrmMoviePlayerActivity.class);
            intent.putExtra("KEY_PROGRAM", program);
            startActivity(intent);
        }
    }

    private void showPurchaseDialog(List<ProductDTO> products) {
        // Bundle.putParcelableArrayList takes an ArrayList, so the products are copied into one; a
        // null list would throw in addAll.
        ArrayList<ProductDTO> packs = new ArrayList<>();
        packs.addAll(products);
        Bundle data = new Bundle();
        data.putParcelableArrayList("PACKS", packs);
        PackageSelectionFragment packageSelectionDialog = new PackageSelectionFragment();
        packageSelectionDialog.setArguments(data);
        packageSelectionDialog.show(getSupportFragmentManager(), PackageSelectionFragment.TAG);
    }

    public void updatePlaylistIcon(boolean isAdded, String message) {
        mIsAddedToPlaylist = isAdded;
        if (mIsAddedToPlaylist) {
            tvPlaylist.setText(getString(R.string.remove_from_playlist));
        } else {
            tvPlaylist.setText(getString(R.string.add_to_playlist));
        }

        // TextUtils.isEmpty covers both null and empty, so either one updates the label without a
        // toast.
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showHidePlaylistButton(boolean isShow) {
        if (isShow) {
            tvPlaylist.setVisibility(View.VISIBLE);
        } else {
            tvPlaylist.setVisibility(View.GONE);
        }
    }

    public void updateEpisodes(int currentPage) {
        // episodeAdapter is created in showEpisodes, so that must run before this.
        episodeAdapter.setPage(currentPage);
    }

    public void showEpisodes(List<ProgramDTO> programs) {
        // The series layout swaps the detail panels and buttons for the episode and group grids.
        llEpisodeGroup.setVisibility(View.VISIBLE);
        rvEpisodes.setVisibility(View.VISIBLE);
        viewContainer.setVisibility(View.GONE);
        llButtons.setVisibility(View.GONE);
        int mSpaceItemDecoration = getResources().getDimensionPixelSize(R.dimen._3sdp);

        // Episodes are laid out in 10 columns and groups in 8, and both adapters get the same
        // program list. The focus listener's episode and group branches rely on both adapters
        // having been created here.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 10);
        rvEpisodes.setLayoutManager(layoutManager);
        rvEpisodes.addItemDecoration(new GridItemDecoration(mSpaceItemDecoration, mSpaceItemDecoration, true));
        episodeAdapter = new EpisodeAdapter(this, programs);
        // Focusing an episode only loads its details for display, while choosing it goes through
        // the same play path as the watch button.
        episodeAdapter.setListener(new EpisodeAdapter.EpisodeAdapterListener() {
            @Override
            public void onEpisodeChosen(String id) {
                mRelatedFilmsFragment.getPresenter().fetchProgramDetailToPlay(id);
            }

            @Override
            public void onEpisodeFocused(String id) {
                mRelatedFilmsFragment.getPresenter().fetchProgramDetail(id);
            }

        });
        rvEpisodes.setAdapter(episodeAdapter);

        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 8);
        rvEpisodeGroup.setLayoutManager(layoutManager1);
        rvEpisodeGroup.addItemDecoration(new GridItemDecoration(mSpaceItemDecoration, mSpaceItemDecoration, false));
        groupAdapter = new EpisodeGroupAdapter(this, programs);
        rvEpisodeGroup.setAdapter(groupAdapter);
    }
}
