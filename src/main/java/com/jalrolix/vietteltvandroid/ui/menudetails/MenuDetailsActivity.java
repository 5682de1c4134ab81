package com.jalrolix.vietteltvandroid.ui.menudetails;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v17.leanback.app.HeadersSupportFragment;
import android.support.v17.leanback.app.RowsSupportFragment;
import android.support.v17.leanback.widget.ScaleFrameLayout;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.base.fragment.BaseRowsFragment;
import com.jalrolix.vietteltvandroid.base.fragment.BaseVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.MenuDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProgramDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DateTimeUtils;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.OnChildFocusListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MenuDetailsActivity extends BaseFragmentActivity {

    /**
     * Delay in milliseconds. Each new selection within this window cancels the pending post, so
     * only the last of a quick run is sent. For example, selections at 0, 200 and 400 ms give one
     * post at 1000 ms, for the third.
     */
    private static final int MENU_CLICK_DELAY = 600;
    @BindView(R.id.view_container)
    CustomConstraintLayout mdViewContainer;
    @BindView(R.id.content_frame)
    ScaleFrameLayout mdContentFrame;
    @BindView(R.id.left_menu_container)
    View mdLeftMenu;
    @BindView(R.id.ivBackground)
    SimpleDraweeView ivMdBackground;
    @BindView(R.id.moreInfoArea)
    LinearLayout mdMoreInfoArea;
    @BindView(R.id.tvTitle)
    TextView tvMdMainTitle;
    @BindView(R.id.tvSubTitle)
    TextView tvMdSubTitle;
    @BindView(R.id.tvYear)
    TextView tvMdYear;
    @BindView(R.id.tvQuality)
    TextView tvMdQuality;
    @BindView(R.id.tvDuration)
    TextView tvMdDuration;
    @BindView(R.id.tvCountry)
    TextView tvMdCountry;
    @BindView(R.id.tvGenres)
    TextView tvMdGenres;
    @BindView(R.id.tvRating)
    TextView tvMdRating;
    @BindView(R.id.tvLikes)
    TextView tvMdLikes;
    @BindView(R.id.qualityStrokeLine)
    View mdQualityStrokeLine;
    @BindView(R.id.ratingStrokeLine)
    View mdRatingStrokeLine;
    @BindView(R.id.durationStrokeLine)
    View mdDurationStrokeLine;
    @BindView(R.id.genreStrokeLine)
    View mdGenreStrokeLine;
    @BindView(R.id.countryStrokeLine)
    View mdCountryStrokeLine;
    @BindView(R.id.likesStrokeLine)
    View mdLikesStrokeLine;
    @BindView(R.id.tvCategoryTitle)
    TextView mdTvCategoryTitle;
    List<MenuDTO> mMenus;
    LeftMenuFragment mLeftMenuFragment;
    boolean isChannel;
    MenuDetailsPresenter mPresenter;
    private int mLeftMenuWidth;
    /**
     * Starts true because onCreate gives the left menu focus. toggleMenu does nothing when the
     * value already matches, so this must agree with the starting layout.
     */
    private boolean mIsMenuOpened = true;
    private Handler mHandler = new Handler();
    // Posts the selected menu once the selection has settled
    private Runnable menuClickTask = new Runnable() {
        @Override
        public void run() {
            // Reads menuClickPosition when it runs, not when it was posted, so the latest
            // selection wins.
            EventBus.getDefault().post(new BusEvent(3, mMenus.get(menuClickPosition)));
        }
    };
    private int menuClickPosition;
    private Fragment mFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_menu_details;
    }

    /**
     * Arguments come from the first menu, so the menu list must hold at least one entry, or get(0)
     * throws.
     */
    @Override
    protected Fragment getFirstFragment() {
        mPresenter = new MenuDetailsPresenter();
        mFragment = mPresenter.getFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_IS_CHANNEL", isChannel);
        bundle.putString("CATEGORY_ID", mMenus.get(0).getCategoryId());
        bundle.putBoolean("IS_SERIES",mMenus.get(0).isSeries());
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate so these fields are already set while the base class runs;
        // getFirstFragment depends on them.
        mMenus = getIntent().getParcelableArrayListExtra("KEY_MENU");
        int bgResId = getIntent().getIntExtra("KEY_IMAGE", 0);
        isChannel = getIntent().getBooleanExtra("KEY_IS_CHANNEL", false);
        super.onCreate(savedInstanceState);
        // Logged-out channel screens drop a leading "/favorite" entry. Only the first entry is
        // checked.
        if (isChannel && !CacheHelper.getInstance().isLoggedIn()
                && mMenus.get(0).getPathId().equals("/favorite")) {
            mMenus.remove(0);
        }

        mdTvCategoryTitle.setText(getIntent().getStringExtra("KEY_TITLE"));
        if (isChannel) {
            mdTvCategoryTitle.setVisibility(View.GONE);
        }
        ImageUtils.loadBlurImage(ivMdBackground, bgResId, 10);

        // The content frame is fixed to the full screen width, so changing its left margin slides
        // it sideways instead of narrowing it.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) mdContentFrame.getLayoutParams();
        contentParams.width = screenWidth;
        mdContentFrame.setLayoutParams(contentParams);

        mLeftMenuWidth = getResources().getDimensionPixelSize(R.dimen.left_menu_width);

        initViews();
        mLeftMenuFragment = new LeftMenuFragment();
        mLeftMenuFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.left_menu_container, mLeftMenuFragment)
                .commit();
        // Initial focus goes to the menu, matching mIsMenuOpened = true.
        mdLeftMenu.requestFocus();
        mLeftMenuFragment.setOnItemSelectedListener(new OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(int position) {
                postMenuClick(position);
            }

            @Override
            public void onMenuItemClicked(int position) {

            }
        });
        mdViewContainer.setOnChildFocusListener(new OnChildFocusListener() {
            @Override
            public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {

                // && binds tighter than ||, so the left menu gets the first try. The content view
                // is asked only when the left menu has no view yet or refuses focus.
                return mLeftMenuFragment.getView() != null
                        && mLeftMenuFragment.getView().requestFocus(direction, previouslyFocusedRect)
                        || getCurrentFragment().getView() != null
                        && getCurrentFragment().getView().requestFocus(direction, previouslyFocusedRect);
            }

            @Override
            public void onRequestChildFocus(View child, View focused) {
                // Focus entering the content collapses the menu; focus entering the menu container
                // expands it.
                if (child.getId() == R.id.content_frame) {
                    toggleMenu(false);
                } else if (child.getId() == R.id.left_menu_container) {
                    toggleMenu(true);
                }
            }
        });
        // Moves focus between the left menu and the content grid; other directions find nothing
        mdViewContainer.setOnFocusSearchListener((focused, direction) -> {
            // Returning the focused view keeps focus in place, which swallows the key.
            View targetView = focused;
            if (direction == View.FOCUS_RIGHT) {
                // While either grid is scrolling, focus stays where it is.
                if (!isVerticalScrolling() && mIsMenuOpened)
                    targetView = getVerticalGridView(getCurrentFragment());
            }
            else if (direction == View.FOCUS_LEFT) {
                if (!isVerticalScrolling() && !mIsMenuOpened)
                    targetView = getVerticalGridView(mLeftMenuFragment);
            }
            else {
                targetView = null;
            }
         return targetView;
        });
    }

    @Override
    protected void initViews() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    private void postMenuClick(int position) {
        menuClickPosition = position;
        mHandler.removeCallbacks(menuClickTask);
        mHandler.postDelayed(menuClickTask, MENU_CLICK_DELAY);
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.content_frame;
    }

    public MenuDetailsPresenter getPresenter() {
        return mPresenter;
    }

    /**
     * Acts only when the state changes. It animates from the current margins, so a toggle during a
     * running slide starts from wherever that slide had reached.
     */
    private void toggleMenu(boolean open) {
        if (mIsMenuOpened != open) {
            mIsMenuOpened = open;
            // The info area shows only while the menu is closed, and never on channel screens.
            mdMoreInfoArea.setVisibility(mIsMenuOpened || isChannel ? View.INVISIBLE : View.VISIBLE);

            final int currentContentMargin = ((ViewGroup.MarginLayoutParams) mdContentFrame.getLayoutParams()).leftMargin;

            int slideContentDestination;
            if (open) {
                slideContentDestination = mLeftMenuWidth;
            } else {
                slideContentDestination = 0;
            }
            // Example: menu width 300 px, current margin 0, so delta is 300. At interpolatedTime
            // 0.5 the margin is 150.
            final int slideContentDelta = (slideContentDestination - currentContentMargin);

            final int currentTitleMargin = ((ViewGroup.MarginLayoutParams) mdTvCategoryTitle.getLayoutParams()).leftMargin;
            int slideTitleDestination;
            if (open) {
                slideTitleDestination = getResources().getDimensionPixelSize(R.dimen.category_title_margin);
            } else {
                slideTitleDestination = getResources().getDimensionPixelSize(R.dimen.program_grid_padding);
            }
            final int slideTitleDelta = (slideTitleDestination - currentTitleMargin);

            // The Transformation t is left unchanged. The animation serves only as a per-frame
            // clock that rewrites both left margins.
            Animation toggleAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) mdTvCategoryTitle.getLayoutParams();
                    ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) mdContentFrame.getLayoutParams();
                    contentParams.leftMargin = (int) (currentContentMargin + slideContentDelta * interpolatedTime);
                    titleParams.leftMargin = (int) (currentTitleMargin + slideTitleDelta * interpolatedTime);
                    mdContentFrame.setLayoutParams(contentParams);
                    mdTvCategoryTitle.setLayoutParams(titleParams);
                }
            };
            toggleAnimation.setDuration(500);
            mdViewContainer.startAnimation(toggleAnimation);
        }
    }

    @Override
    public void onBackPressed() {
        if (!mIsMenuOpened) {
            if (mFragment != null && mFragment instanceof BaseVerticalGridFragment) {
                int currentColumn = ((BaseVerticalGridFragment) mFragment).getCurrentColumn();
                int currentRow = ((BaseVerticalGridFragment) mFragment).getCurrentRow();
                // From the third column onward, selection snaps to the row's first item. Example:
                // 5 columns, row 3 gives position 15.
                if (currentColumn >= 2) {
                    int startPosition = currentRow * ((BaseVerticalGridFragment) mFragment).bvNumberOfColumns();
                    ((BaseVerticalGridFragment) mFragment).setSelectedPosition(startPosition);
                }
            }
            toggleMenu(true);
            mdLeftMenu.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns null for any other fragment type. The focus search then returns null for that move.
     */
    private VerticalGridView getVerticalGridView(Fragment mdFragment) {
        VerticalGridView verticalGridView = null;
        if (mdFragment instanceof BaseVerticalGridFragment) {
            verticalGridView = ((BaseVerticalGridFragment) mdFragment).getVerticalGridView();
        } else if (mdFragment instanceof BaseRowsFragment) {
            verticalGridView = ((BaseRowsFragment) mdFragment).getVerticalGridView();
        } else if (mdFragment instanceof HeadersSupportFragment) {
            verticalGridView = ((HeadersSupportFragment) mdFragment).getVerticalGridView();
        }
        return verticalGridView;
    }

    /**
     * Reports false if anything throws, so a lookup failure never blocks a focus move. The content
     * grid is checked only for RowsSupportFragment.
     */
    private boolean isVerticalScrolling() {
        boolean isScrolling = false;
        try {
            Fragment mdFragment = getCurrentFragment();
            if (mdFragment instanceof RowsSupportFragment) {
                isScrolling = getVerticalGridView(mLeftMenuFragment).getScrollState() != VerticalGridView.SCROLL_STATE_IDLE
                        || getVerticalGridView(mdFragment).getScrollState() != VerticalGridView.SCROLL_STATE_IDLE;
            } else {
                isScrolling = getVerticalGridView(mLeftMenuFragment).getScrollState() != VerticalGridView.SCROLL_STATE_IDLE;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return isScrolling;
    }

    /**
     * A null program leaves every view as it was. Each empty field hides together with its divider
     * line. The year has no divider and shows the first four characters of the production date.
     * Likes are always written.
     */
    public void bindProgramDetails(ProgramDTO mProgram) {
        if (mProgram != null) {
            if (!TextUtils.isEmpty(mProgram.getTitle())) {
                tvMdMainTitle.setVisibility(View.VISIBLE);
                tvMdMainTitle.setText(mProgram.getTitle());
            } else {
                tvMdMainTitle.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mProgram.getSubTitle())) {
                tvMdSubTitle.setVisibility(View.VISIBLE);
                tvMdSubTitle.setText(mProgram.getSubTitle());
            } else {
                tvMdSubTitle.setVisibility(View.GONE);
            }
            if (mProgram.getInformation() != null && !TextUtils.isEmpty(mProgram.getInformation().getFormat())) {
                mdQualityStrokeLine.setVisibility(View.VISIBLE);
                tvMdQuality.setVisibility(View.VISIBLE);
                tvMdQuality.setText(mProgram.getInformation().getFormat());
            } else {
                mdQualityStrokeLine.setVisibility(View.GONE);
                tvMdQuality.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mProgram.getRunningTime())) {
                mdDurationStrokeLine.setVisibility(View.VISIBLE);
                tvMdDuration.setVisibility(View.VISIBLE);
                tvMdDuration.setText(DateTimeUtils.getVideoDuration(mProgram.getRunningTime()));
            } else {
                mdDurationStrokeLine.setVisibility(View.GONE);
                tvMdDuration.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mProgram.getProductionCountry())) {
                mdCountryStrokeLine.setVisibility(View.VISIBLE);
                tvMdCountry.setVisibility(View.VISIBLE);
                tvMdCountry.setText(mProgram.getProductionCountry());
            } else {
                mdCountryStrokeLine.setVisibility(View.GONE);
                tvMdCountry.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mProgram.getGenres())) {
                mdGenreStrokeLine.setVisibility(View.VISIBLE);
                tvMdGenres.setVisibility(View.VISIBLE);
                tvMdGenres.setText(mProgram.getGenres());
            } else {
                tvMdGenres.setVisibility(View.GONE);
                mdGenreStrokeLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mProgram.getProductionDate())) {
                tvMdYear.setVisibility(View.VISIBLE);
                tvMdYear.setText(mProgram.getProductionDate().substring(0, 4));
            } else {
                tvMdYear.setVisibility(View.GONE);
            }
            if (mProgram.getInformation() != null && !TextUtils.isEmpty(mProgram.getInformation().getParentalRating())) {
                tvMdRating.setText(mProgram.getInformation().getParentalRating());
                tvMdRating.setVisibility(View.VISIBLE);
                mdRatingStrokeLine.setVisibility(View.VISIBLE);
            } else {
                mdRatingStrokeLine.setVisibility(View.GONE);
                tvMdRating.setVisibility(View.GONE);
            }

            tvMdLikes.setText(mProgram.getLikes() + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ProgramGridFragment programGridFragment = (ProgramGridFragment) mFragment;
        // Moving down into a shorter last row jumps to its last item
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!mIsMenuOpened && programGridFragment != null) {
                // Only from the second-to-last row. Example: 4 columns, 2 items in the last row.
                // From column 3, 2 < 4, so it jumps. From column 1, 2 < 2 is false, so the normal
                // move runs.
                if (programGridFragment.getCurrentRow() == programGridFragment.getNumberOfRows() - 2) {
                    int numberOfLastRowItems = programGridFragment.getNumberOfLastRowItems();
                    int currentColumn = programGridFragment.getCurrentColumn();
                    if (numberOfLastRowItems > 0 && numberOfLastRowItems < currentColumn + 1) {
                        programGridFragment.setSelectedPosition(programGridFragment.getSize());
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
