/*
 * Runs a two-pane TV screen: a left menu list next to a content fragment that the presenter
 * supplies, plus a strip of details about the highlighted program. Menu selections are held back
 * through a Handler and then posted on EventBus. When focus enters either pane, the menu opens or
 * closes, and an animation slides the content frame and the category title by their left margins.
 * The focus-search hook, onBackPressed and onKeyDown all read mIsMenuOpened to decide where focus
 * goes. onCreate fills mMenus and isChannel before calling super.onCreate, and getFirstFragment
 * depends on both.
 */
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
     * Delay in milliseconds before a selected menu is posted; any newer selection within this
     * window cancels the pending post.
     */
    private static final int MENU_CLICK_DELAY = 600;
    @BindView(R.id.view_container)
    CustomConstraintLayout viewContainer;
    @BindView(R.id.content_frame)
    ScaleFrameLayout contentFrame;
    @BindView(R.id.left_menu_container)
    View leftMenu;
    @BindView(R.id.ivBackground)
    SimpleDraweeView ivBackground;
    @BindView(R.id.moreInfoArea)
    LinearLayout moreInfoArea;
    @BindView(R.id.tvTitle)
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
    @BindView(R.id.tvCategoryTitle)
    TextView tvCategoryTitle;
    /**
     * Menu list taken from the "KEY_MENU" extra; element 0 supplies the category id and series
     * flag for the first content fragment, so the list must not be empty.
     */
    List<MenuDTO> mMenus;
    LeftMenuFragment mLeftMenuFragment;
    boolean isChannel;
    MenuDetailsPresenter mPresenter;
    private int mLeftMenuWidth;
    /**
     * Starts true because focus is first placed on the left menu in onCreate; toggleMenu acts only
     * when this value changes.
     */
    private boolean mIsMenuOpened = true;
    private Handler mHandler = new Handler();
    // Posts the selected menu once the selection has settled
    private Runnable menuClickTask = new Runnable() {
        @Override
        public void run() {
            // The index is read when the task fires, not when it was posted, so the most recent
            // selection is the one sent.
            EventBus.getDefault().post(new BusEvent(3, mMenus.get(menuClickPosition)));
        }
    };
    /**
     * Overwritten by every selection in postMenuClick and read later by menuClickTask.
     */
    private int menuClickPosition;
    /**
     * The presenter's fragment, kept so that onBackPressed and onKeyDown can query and move its
     * grid selection.
     */
    private Fragment mFragment;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_menu_details;
    }

    @Override
    protected Fragment getFirstFragment() {
        // The presenter is created only here, so getPresenter returns null until the first
        // fragment has been requested.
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
        // These extras are read before super.onCreate because getFirstFragment uses mMenus and
        // isChannel.
        mMenus = getIntent().getParcelableArrayListExtra("KEY_MENU");
        int bgResId = getIntent().getIntExtra("KEY_IMAGE", 0);
        isChannel = getIntent().getBooleanExtra("KEY_IS_CHANNEL", false);
        super.onCreate(savedInstanceState);
        // On channel screens without a logged-in user, a leading "/favorite" menu is dropped; only
        // index 0 is checked.
        if (isChannel && !CacheHelper.getInstance().isLoggedIn()
                && mMenus.get(0).getPathId().equals("/favorite")) {
            mMenus.remove(0);
        }

        tvCategoryTitle.setText(getIntent().getStringExtra("KEY_TITLE"));
        if (isChannel) {
            tvCategoryTitle.setVisibility(View.GONE);
        }
        ImageUtils.loadBlurImage(ivBackground, bgResId, 10);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The content frame is pinned to the full screen width, so changing its left margin in
        // toggleMenu shifts it sideways instead of shrinking it.
        int screenWidth = displayMetrics.widthPixels;
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) contentFrame.getLayoutParams();
        contentParams.width = screenWidth;
        contentFrame.setLayoutParams(contentParams);

        // Left margin the content frame slides to when the menu opens; when the menu closes, the
        // margin returns to 0.
        mLeftMenuWidth = getResources().getDimensionPixelSize(R.dimen.left_menu_width);

        initViews();
        mLeftMenuFragment = new LeftMenuFragment();
        // The left menu gets the same intent extras, so it sees the same menu list and channel
        // flag.
        mLeftMenuFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.left_menu_container, mLeftMenuFragment)
                .commit();
        // Focus starts in the menu, which matches the initial mIsMenuOpened value of true.
        leftMenu.requestFocus();
        mLeftMenuFragment.setOnItemSelectedListener(new OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(int position) {
                // Only a highlight change loads content, after the debounce in postMenuClick;
                // onMenuItemClicked does nothing.
                postMenuClick(position);
            }

            @Override
            public void onMenuItemClicked(int position) {

            }
        });
        viewContainer.setOnChildFocusListener(new OnChildFocusListener() {
            @Override
            public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {

                // && binds tighter than ||, so the menu view is tried first and the current
                // fragment's view only if the menu cannot take focus.
                return mLeftMenuFragment.getView() != null
                        && mLeftMenuFragment.getView().requestFocus(direction, previouslyFocusedRect)
                        || getCurrentFragment().getView() != null
                        && getCurrentFragment().getView().requestFocus(direction, previouslyFocusedRect);
            }

            @Override
            public void onRequestChildFocus(View child, View focused) {
                // Whichever pane receives a focused child decides the menu state: the content
                // frame closes the menu and the menu container opens it.
                if (child.getId() == R.id.content_frame) {
                    toggleMenu(false);
                } else if (child.getId() == R.id.left_menu_container) {
                    toggleMenu(true);
                }
            }
        });
        // Moves focus between the left menu and the content grid; other directions find nothing
        viewContainer.setOnFocusSearchListener((focused, direction) -> {
            View targetView = focused;
            // Right moves from the open menu into the content grid, but only while nothing is
            // scrolling; otherwise focus stays put. If the fragment type is not recognised,
            // getVerticalGridView returns null and no target is found.
            if (direction == View.FOCUS_RIGHT) {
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

    /**
     * Debounce: a selection at 0 ms starts a post due at 600 ms. A new selection at 300 ms removes
     * it and schedules one at 900 ms carrying the new position.
     */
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
     * Does nothing if the menu is already in the requested state. The details strip is shown only
     * when the menu is closed on a non-channel screen.
     */
    private void toggleMenu(boolean open) {
        if (mIsMenuOpened != open) {
            mIsMenuOpened = open;
            moreInfoArea.setVisibility(mIsMenuOpened || isChannel ? View.INVISIBLE : View.VISIBLE);

            // Starting from the current margin lets a toggle that interrupts a running slide
            // continue from where it is. For example, with the margin at 120 mid-close, opening to
            // a 300 px menu animates by +180.
            final int currentContentMargin = ((ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams()).leftMargin;

            int slideContentDestination;
            if (open) {
                slideContentDestination = mLeftMenuWidth;
            } else {
                slideContentDestination = 0;
            }
            final int slideContentDelta = (slideContentDestination - currentContentMargin);

            final int currentTitleMargin = ((ViewGroup.MarginLayoutParams) tvCategoryTitle.getLayoutParams()).leftMargin;
            int slideTitleDestination;
            if (open) {
                slideTitleDestination = getResources().getDimensionPixelSize(R.dimen.category_title_margin);
            } else {
                slideTitleDestination = getResources().getDimensionPixelSize(R.dimen.program_grid_padding);
            }
            // The title moves between two dimension-based margins while the content moves between
            // 0 and the menu width, and both share the same animation clock.
            final int slideTitleDelta = (slideTitleDestination - currentTitleMargin);

            Animation toggleAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    ViewGroup.MarginLayoutParams titleParams = (ViewGroup.MarginLayoutParams) tvCategoryTitle.getLayoutParams();
                    ViewGroup.MarginLayoutParams contentParams = (ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams();
                    // Each frame sets margin = start + delta × time. For example, closing from 300
                    // gives 150 at time 0.5 and 0 at time 1.
                    contentParams.leftMargin = (int) (currentContentMargin + slideContentDelta * interpolatedTime);
                    titleParams.leftMargin = (int) (currentTitleMargin + slideTitleDelta * interpolatedTime);
                    contentFrame.setLayoutParams(contentParams);
                    tvCategoryTitle.setLayoutParams(titleParams);
                }
            };
            toggleAnimation.setDuration(500);
            // The Transformation is left unchanged, so the animation on the container only
            // supplies timing; the visible movement comes from the layout-param updates.
            viewContainer.startAnimation(toggleAnimation);
        }
    }

    @Override
    public void onBackPressed() {
        // While the content pane has focus, Back reopens the menu and moves focus into it; the
        // activity is left only when the menu is already open.
        if (!mIsMenuOpened) {
            if (mFragment != null && mFragment instanceof BaseVerticalGridFragment) {
                int currentColumn = ((BaseVerticalGridFragment) mFragment).getCurrentColumn();
                int currentRow = ((BaseVerticalGridFragment) mFragment).getCurrentRow();
                // From column 2 onward, the grid selection jumps to the start of its row. For
                // example, with 5 columns on row 3, position 15 is selected.
                if (currentColumn >= 2) {
                    int startPosition = currentRow * ((BaseVerticalGridFragment) mFragment).numberOfColumns();
                    ((BaseVerticalGridFragment) mFragment).setSelectedPosition(startPosition);
                }
            }
            toggleMenu(true);
            leftMenu.requestFocus();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returns null for any fragment that is not one of the three grid-bearing types.
     */
    private VerticalGridView getVerticalGridView(Fragment fragment) {
        VerticalGridView verticalGridView = null;
        if (fragment instanceof BaseVerticalGridFragment) {
            verticalGridView = ((BaseVerticalGridFragment) fragment).getVerticalGridView();
        } else if (fragment instanceof BaseRowsFragment) {
            verticalGridView = ((BaseRowsFragment) fragment).getVerticalGridView();
        } else if (fragment instanceof HeadersSupportFragment) {
            verticalGridView = ((HeadersSupportFragment) fragment).getVerticalGridView();
        }
        return verticalGridView;
    }

    /**
     * The content grid's scroll state counts only for a RowsSupportFragment; the left menu's grid
     * is checked in every case. Any exception, such as a null grid, is logged and treated as not
     * scrolling.
     */
    private boolean isVerticalScrolling() {
        boolean isScrolling = false;
        try {
            Fragment fragment = getCurrentFragment();
            if (fragment instanceof RowsSupportFragment) {
                isScrolling = getVerticalGridView(mLeftMenuFragment).getScrollState() != VerticalGridView.SCROLL_STATE_IDLE
                        || getVerticalGridView(fragment).getScrollState() != VerticalGridView.SCROLL_STATE_IDLE;
            } else {
                isScrolling = getVerticalGridView(mLeftMenuFragment).getScrollState() != VerticalGridView.SCROLL_STATE_IDLE;
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return isScrolling;
    }

    /**
     * Each field and its separator line are shown only when the value is non-empty and hidden
     * otherwise; a null program leaves the previous values on screen.
     */
    public void bindProgramDetails(ProgramDTO mProgram) {
        if (mProgram != null) {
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
            if (mProgram.getInformation() != null && !TextUtils.isEmpty(mProgram.getInformation().getFormat())) {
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
                // The year is the first four characters of the production date, which assumes the
                // date begins with a four-digit year.
                tvYear.setText(mProgram.getProductionDate().substring(0, 4));
            } else {
                tvYear.setVisibility(View.GONE);
            }
            if (mProgram.getInformation() != null && !TextUtils.isEmpty(mProgram.getInformation().getParentalRating())) {
                tvRating.setText(mProgram.getInformation().getParentalRating());
                tvRating.setVisibility(View.VISIBLE);
                ratingStrokeLine.setVisibility(View.VISIBLE);
            } else {
                ratingStrokeLine.setVisibility(View.GONE);
                tvRating.setVisibility(View.GONE);
            }

            // Likes are set whatever their value, including 0; likesStrokeLine is not changed
            // here.
            tvLikes.setText(mProgram.getLikes() + "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ProgramGridFragment programGridFragment = (ProgramGridFragment) mFragment;
        // Moving down into a shorter last row jumps to its last item
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (!mIsMenuOpened && programGridFragment != null) {
                // Applies only on the second-to-last row. If the last row has 2 items, column 3
                // triggers the jump (2 < 4) and the key is consumed, while column 1 falls through
                // to normal handling (2 < 2 is false).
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
