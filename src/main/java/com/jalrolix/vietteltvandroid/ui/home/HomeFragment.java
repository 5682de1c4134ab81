/*
 * Runs the home screen. It shows a rotating banner on top, a child fragment of content rows below,
 * and a background area that switches between banner, channel and program detail. Focus changes
 * come from the banner listener and from the parent layout's focus-search hook. Both call
 * configureBackground and toggleShowRowsView together, which slide the rows up or down and swap
 * the visible panel. Items arrive over EventBus, which is registered only between onStart and
 * onStop: one event type opens or plays an item, the other previews it. mChosenChannel and
 * mChosenProgram keep the last pick so onActivityResult can replay it.
 */
package com.jalrolix.vietteltvandroid.ui.home;

import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ChannelDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.message.PurchaseStateMessage;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.detail.MovieDetailActivity;
import com.jalrolix.vietteltvandroid.ui.home.homecontent.HomeContentFragment;
import com.jalrolix.vietteltvandroid.ui.home.homecontent.HomeContentPresenter;
import com.jalrolix.vietteltvandroid.ui.login.LoginActivity;
import com.jalrolix.vietteltvandroid.ui.payment.packageselection.PackageSelectionFragment;
import com.jalrolix.vietteltvandroid.ui.player.drm.livestream.DrmLiveStreamPlayerActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;
import com.jalrolix.vietteltvandroid.widgets.BannerView;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment<HomeContract.Presenter> implements HomeContract.View {
    /**
     * Modes passed to configureBackground. currentBackground starts at the int default 0, which
     * matches none of them, so the first call always applies its mode.
     */
    public static final int BG_BANNER = 1;
    public static final int BG_CHANNEL = 2;
    public static final int BG_PROGRAM = 3;
    /**
     * Fields marked BindView are assigned by HomeFragment_ViewBinding from the inflated layout and
     * set to null when it unbinds. They are only usable between those two points, which is why
     * some methods below null-check them.
     */
    @BindView(R.id.loadingProgress)
    public View loadingProgress;
    @BindView(R.id.parentView)
    CustomConstraintLayout parentView;
    @BindView(R.id.rowViews)
    FrameLayout rowsView;
    @BindView(R.id.bannerView)
    BannerView bannerView;
    @BindView(R.id.bgChannel)
    FrameLayout bgChannel;
    @BindView(R.id.tvChannelName)
    TextView tvChannelName;
    @BindView(R.id.tvProgramType)
    TextView tvProgramType;
    @BindView(R.id.tvProgramName)
    TextView tvProgramName;
    @BindView(R.id.bgProgram)
    FrameLayout bgProgram;
    @BindView(R.id.ivBackground)
    SimpleDraweeView ivBackground;

    @BindView(R.id.infoArea)
    LinearLayout infoArea;
    @BindView(R.id.tvMainTitle)
    TextView tvMainTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.tvYear)
    TextView tvYear;
    @BindView(R.id.tvQuality)
    TextView tvQuality;
    @BindView(R.id.tvDuration)
    TextView tvDuration;
    @BindView(R.id.tvCountry)
    TextView tvCountry;
    @BindView(R.id.tvGenres)
    TextView tvGenres;
    @BindView(R.id.tvRating)
    TextView tvRating;
    @BindView(R.id.tvLikes)
    TextView tvLikes;

    @BindView(R.id.tvSynopsisTitle)
    TextView tvSynopsisTitle;
    @BindView(R.id.tvDescription)
    TextView tvDescription;
    @BindView(R.id.tvDirectors)
    TextView tvDirectors;
    @BindView(R.id.tvActors)
    TextView tvActors;

    @BindView(R.id.qualityStrokeLine)
    View qualityStrokeLine;
    @BindView(R.id.ratingStrokeLine)
    View ratingStrokeLine;
    @BindView(R.id.durationStrokeLine)
    View durationStrokeLine;
    @BindView(R.id.genreStrokeLine)
    View genreStrokeLine;
    @BindView(R.id.countryStrokeLine)
    View countryStrokeLine;
    @BindView(R.id.likesStrokeLine)
    View likesStrokeLine;
    private DisplayMetrics mDisplayMetrics;
    private Handler mHandler;
    /**
     * Mode last applied by configureBackground; it lets repeated calls with the same mode return
     * early.
     */
    private int currentBackground;
    /**
     * Screen Y the top of the rows view should reach when shown. It is set once in showContent
     * from the display height.
     */
    private int rowsViewPosYUp;
    /**
     * True from the start of a rows slide until onAnimationEnd. While it is true, focus moving up
     * from the banner does not open the menu.
     */
    private boolean isRowsViewAnimating;
    private ViewPropertyAnimator mAnimator;
    private HomeContentFragment homeContentFragment;
    private List<ProgramDTO> mBanners;
    /**
     * Last channel or program picked. Each pick clears the other, so at most one is set.
     * onActivityResult reads them to replay the pick, and onPurchaseStateChanged reads the
     * channel.
     */
    private ChannelDTO mChosenChannel;
    /**
     * Target size for the program background image, computed in onActivityCreated.
     */
    private int mBackgroundWidth, mBackgroundHeight;
    private ProgramDTO mChosenProgram;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Display size is read once here and reused for the description width and the rows offset.
        // It is not refreshed later.
        mDisplayMetrics = new DisplayMetrics();
        self.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);

        mHandler = new Handler();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Height keeps a 428:612 width-to-height ratio. A width of 428 px gives 428 * 612 / 428 =
        // 612 px. Multiplying first matters, because 612 / 428 alone would truncate to 1 in
        // integer math.
        mBackgroundWidth = getResources().getDimensionPixelSize(R.dimen._300sdp);
        mBackgroundHeight = mBackgroundWidth * 612 / 428;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The child rows fragment and the focus hook are set up first. The screen then enters
        // banner mode, and cached banners are handed to the banner view last.
        initContent();
        configureBackground(BG_BANNER);
        initBanners();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 214 or 221 replays the stored pick. The
        // channel is checked before the program, though each pick clears the other.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 214 || requestCode == 221) {
                if (mChosenChannel != null)
                    onChannelChosen(mChosenChannel);
                else if (mChosenProgram != null)
                    onProgramChosen(mChosenProgram);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Bus registration and banner rotation are both tied to start and stop, so neither runs
        // while the fragment is stopped.
        EventBus.getDefault().register(this);
        bannerView.startSwitchingBanner();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        bannerView.stopSwitchingBanner();
    }

    private void initContent() {
        // The presenter creates the content fragment. It is placed into the rowViews container
        // through the child manager, so its lifecycle follows this fragment.
        HomeContentPresenter homeContentPresenter = new HomeContentPresenter();
        homeContentFragment = (HomeContentFragment) homeContentPresenter.getFragment();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.rowViews, homeContentFragment);
        transaction.commit();

        showContent();
    }

    private void showContent() {
        // When focus tries to leave the channel row upward, the screen returns to banner mode and
        // the rows slide back down. The listener returns null in both branches.
        parentView.setOnFocusSearchListener((focused, direction) -> {
            if (focused.getId() == R.id.llChannel && direction == View.FOCUS_UP) {
                configureBackground(BG_BANNER);
                toggleShowRowsView(false);
                return null;
            }
            return null;
        });

        LinearLayout.LayoutParams descripParams = (LinearLayout.LayoutParams) tvDescription.getLayoutParams();
        // The description is capped at half the screen width, e.g. 960 px on a 1920 px wide
        // display.
        descripParams.width = mDisplayMetrics.widthPixels / 2;
        tvDescription.setLayoutParams(descripParams);

        // E.g. with a 1080 px tall display and a 400 px rows view height, the rows top should sit
        // at 680 px when shown.
        rowsViewPosYUp = mDisplayMetrics.heightPixels - getResources().getDimensionPixelSize(R.dimen.rowsview_height);
    }

    private void initBanners() {
        // Banners come from CacheHelper, with no fetch here.
        mBanners = CacheHelper.getInstance().getBanners();
        bannerView.setBanners(mBanners);
        bannerView.setListener(new BannerView.IBannerView() {
            @Override
            public void onFocusUp() {
                // Opening the menu is skipped while the rows view is still sliding, so an up press
                // during the animation does nothing. The cast requires the host activity to be a
                // HomeActivity.
                if (!isRowsViewAnimating) {
                    ((HomeActivity) getActivity()).showMenuFragment();
                }
            }

            @Override
            public void onFocusDown() {
                // Moving down from the banner slides the rows up and shows the channel panel.
                toggleShowRowsView(true);
                configureBackground(BG_CHANNEL);
            }

            @Override
            public void onClickWatch(ProgramDTO program) {
                // Recording the program and clearing the channel makes a later successful activity
                // result replay this program.
                mChosenProgram = program;
                mChosenChannel = null;
                onProgramChosen(mChosenProgram);
            }

            @Override
            public void onFocusWatch() {
                configureBackground(BG_BANNER);
                toggleShowRowsView(false);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent busEvent) {
        // Type 2 events open an item. A channel needs a login first (request 214), while a program
        // opens its detail screen directly.
        if (busEvent.getType() == 2) {
            Object item = busEvent.getContent();
            if (item instanceof ChannelDTO) {
                mChosenChannel = (ChannelDTO) item;
                mChosenProgram = null;

                // When not logged in, the channel stays stored and onActivityResult fetches its
                // detail after a successful login.
                if (!CacheHelper.getInstance().isLoggedIn()) {
                    Intent intent = new Intent(self, LoginActivity.class);
                    startActivityForResult(intent, 214);
                } else {
                    onChannelChosen(mChosenChannel);
                }
            } else if (item instanceof ProgramDTO) {
                mChosenProgram = (ProgramDTO) item;
                mChosenChannel = null;
                onProgramChosen(mChosenProgram);
            }
        } else if (busEvent.getType() == 1) {
            Object item = busEvent.getContent();
            if (item instanceof ChannelDTO) {
                // The schedule is requested on every channel event. The channel background
                // switches in only once the banner has left its first-time state; otherwise the
                // stored channel is cleared.
                getPresenter().getChannelSchedule((ChannelDTO) item);
                if (!bannerView.isShowingFirstTime())
                    configureBackground(BG_CHANNEL);
                else
                    mChosenChannel = null;
            } else if (item instanceof ProgramDTO) {
                // A program preview switches to the program panel and fills it from the item.
                configureBackground(BG_PROGRAM);
                bindProgramDetails((ProgramDTO) item);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseStateChanged(PurchaseStateMessage purchaseStateMessage) {
        // State 382 plays the channel stored by the last channel pick.
        if (purchaseStateMessage.state == 382) {
            watchChannel(mChosenChannel);
        }
    }

    @Override
    public void watchChannel(ChannelDTO channel) {
        // Only the channel id is passed, under the CHANNEL extra.
        Intent intent = new Intent(getActivity(), DrmLiveStreamPlayerActivity.class);
        intent.putExtra("CHANNEL", channel.getId());
        startActivity(intent);
    }

    @Override
    public void showPurchaseDialog(ArrayList<ProductDTO> packs) {
        // Packs reach the selection dialog as a parcelable list under PACKS. The dialog is shown
        // on this fragment's own FragmentManager, not the child manager.
        Bundle data = new Bundle();
        data.putParcelableArrayList("PACKS", packs);
        PackageSelectionFragment packageSelectionDialog = new PackageSelectionFragment();
        packageSelectionDialog.setArguments(data);
        packageSelectionDialog.show(getFragmentManager(), PackageSelectionFragment.TAG);
    }

    @Override
    public void showChannelDetail(ChannelDTO channel) {
        // The null check skips the update once views are unbound. Program name and type keep their
        // previous text when the channel has no current program.
        if (tvChannelName != null) {
            tvChannelName.setText(channel.getName());
            if (channel.getCurrentProgram() != null) {
                tvProgramName.setText(channel.getCurrentProgram().getProgramName());
                tvProgramType.setText(channel.getCurrentProgram().getProgramType());
            }
        }
    }

    private void bindProgramDetails(ProgramDTO mProgram) {
        // Guarded for the same reason as showChannelDetail. Views are reused across previews, so
        // every optional field is set or hidden each time rather than left from the last program.
        if (bgProgram != null) {
            bgProgram.setVisibility(View.VISIBLE);
            infoArea.setVisibility(View.VISIBLE);
            ((View) tvDirectors.getParent()).setVisibility(View.GONE);
            ((View) tvActors.getParent()).setVisibility(View.GONE);

            tvSynopsisTitle.setVisibility(View.GONE);
            // Empty title or subtitle hides its view so the layout collapses. Non-empty text makes
            // the view visible again after an earlier program hid it.
            if (!TextUtils.isEmpty(mProgram.getTitle())) {
                tvMainTitle.setVisibility(View.VISIBLE);
                tvMainTitle.setText(mProgram.getTitle());
            } else {
                tvMainTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mProgram.getSubTitle())) {
                tvSubTitle.setVisibility(View.VISIBLE);
                tvSubTitle.setText(mProgram.getSubTitle());
            } else {
                tvSubTitle.setVisibility(View.GONE);
            }


            if (!TextUtils.isEmpty(mProgram.getSynopsis())) {
                // An empty synopsis clears the previous text. Non-empty text goes through
                // AppUtils.limitString with 29.
                tvDescription.setText(AppUtils.limitString(mProgram.getSynopsis(), 29));
            } else {
                tvDescription.setText("");
            }
            // Directors and actors fall back to the updating string instead of hiding, although
            // their parent rows are hidden above.
            if (!TextUtils.isEmpty(mProgram.getDirectors()))
                tvDirectors.setText(mProgram.getDirectors());
            else
                tvDirectors.setText(getString(R.string.updating));

            if (!TextUtils.isEmpty(mProgram.getActors()))
                tvActors.setText(mProgram.getActors());
            else
                tvActors.setText(getString(R.string.updating));

            // The image is requested at the size precomputed in onActivityCreated.
            ImageUtils.loadImage(ivBackground, mProgram.getImage(), mBackgroundWidth, mBackgroundHeight);

            // Each metadata field is hidden together with its stroke line, so no separator is left
            // beside a missing value.
            if (!TextUtils.isEmpty(mProgram.getInformation().getFormat())) {
                qualityStrokeLine.setVisibility(View.VISIBLE);
                tvQuality.setVisibility(View.VISIBLE);
                tvQuality.setText(mProgram.getInformation().getFormat());
            } else {
                qualityStrokeLine.setVisibility(View.GONE);
                tvQuality.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mProgram.getRunningTime())) {
                durationStrokeLine.setVisibility(View.VISIBLE);
                tvDuration.setVisibility(View.VISIBLE);
                tvDuration.setText(DateTimeUtils.getVideoDuration(mProgram.getRunningTime()));
            } else {
                durationStrokeLine.setVisibility(View.GONE);
                tvDuration.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mProgram.getProductionCountry())) {
                countryStrokeLine.setVisibility(View.VISIBLE);
                tvCountry.setVisibility(View.VISIBLE);
                tvCountry.setText(mProgram.getProductionCountry());
            } else {
                countryStrokeLine.setVisibility(View.GONE);
                tvCountry.setVisibility(View.GONE);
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
                // Only the first four characters of the production date are shown as the year.
                tvYear.setText(mProgram.getProductionDate().substring(0, 4));
            } else {
                tvYear.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mProgram.getInformation().getParentalRating())) {
                tvRating.setText(mProgram.getInformation().getParentalRating());
                tvRating.setVisibility(View.VISIBLE);
                ratingStrokeLine.setVisibility(View.VISIBLE);
            } else {
                ratingStrokeLine.setVisibility(View.GONE);
                tvRating.setVisibility(View.GONE);
            }

            // Likes are always shown, turned into text by string concatenation, and
            // likesStrokeLine is not changed here.
            tvLikes.setText(mProgram.getLikes()+ "");

        }
    }

    public void configureBackground(int background) {
        // Returning early on the current mode lets focus hooks call this on every move without
        // redoing view changes.
        if (currentBackground == background) {
            return;
        }

        currentBackground = background;

        Animation fadeIn = new AlphaAnimation(0, 1);
        fadeIn.setInterpolator(new AccelerateInterpolator());
        fadeIn.setDuration(500);

        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setDuration(500);

        // Banner mode shows the banner with its info. Channel mode keeps the banner but hides its
        // info and shows the channel panel. Program mode hides the banner. Any other value still
        // updates currentBackground but changes no views.
        switch (background) {
            case BG_BANNER:
                bannerView.setVisibility(View.VISIBLE);
                bannerView.toggleInfo(true);

                bgChannel.setVisibility(View.INVISIBLE);
                bgProgram.setVisibility(View.INVISIBLE);
                break;
            case BG_CHANNEL:
                bannerView.setVisibility(View.VISIBLE);
                bannerView.toggleInfo(false);

                bgChannel.setVisibility(View.VISIBLE);
                bgProgram.setVisibility(View.INVISIBLE);
                break;
            case BG_PROGRAM:
                bannerView.setVisibility(View.INVISIBLE);

                bgChannel.setVisibility(View.INVISIBLE);
                bgProgram.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void onChannelChosen(ChannelDTO channel) {
        // Only the id is sent; the presenter performs the fetch.
        getPresenter().fetchChannelDetail(channel.getId());
    }

    private void onProgramChosen(ProgramDTO program) {
        // Series programs also carry SERIES_ID. The whole bundle is nested under BUNDLE in the
        // intent, not spread as separate extras.
        Bundle data = new Bundle();
        data.putString("PROGRAM_ID", program.getId());
        data.putBoolean("IS_SERIES", program.isSeries());
        data.putBoolean("IS_SERIES_CATEGORY", program.isSeriesCategory());
        if(program.isSeries()) {
            data.putString("SERIES_ID", program.getSeriesId());
        }

        Intent intent = new Intent(getActivity(), MovieDetailActivity.class);
        intent.putExtra("BUNDLE", data);
        startActivity(intent);
    }

    private void toggleShowRowsView(boolean show) {
        // Translation is measured from the layout position, so hiding resets it to 0. Showing uses
        // the distance from the layout Y to rowsViewPosYUp: with layout Y 1000 and target 680 the
        // translation becomes -320.
        int currentPosY = rowsView.getTop();

        // Each call takes the view's animator and sets a new listener on it, replacing the one
        // from the previous call.
        mAnimator = rowsView.animate();
        mAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isRowsViewAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // The flag is set before the translation is queued and cleared only in onAnimationEnd.
        isRowsViewAnimating = true;

        if (!show) {
            mAnimator.translationY(0).setDuration(500);
        } else {
            int translationY = rowsViewPosYUp - currentPosY;
            mAnimator.translationY(translationY).setDuration(500);
        }
    }

    @Override
    public void removeExtraContent() {
        // Delegates to the child content fragment created in initContent.
        homeContentFragment.removeExtraContent();
    }
}
