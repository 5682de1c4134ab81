/*
 * Hosts the account screen: a left menu fragment and a content frame that is swapped as menu items
 * are selected. Focus moving between the two slides the content frame's left margin to open or
 * close the menu, and each slide ends by posting a type 4 BusEvent, true after closing and false
 * after opening. While the menu is closed, up and down keys go to the displayed transaction
 * history or account info fragment. Digit keys are posted as type 5 BusEvents. The subscriber flag
 * read in onResume decides which fragment each menu position shows.
 */
package com.jalrolix.vietteltvandroid.ui.account;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v17.leanback.app.HeadersSupportFragment;
import android.support.v17.leanback.app.RowsSupportFragment;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.base.fragment.BaseRowsFragment;
import com.jalrolix.vietteltvandroid.base.fragment.BaseVerticalGridFragment;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.account.accountinfo.AccountInfoFragment;
import com.jalrolix.vietteltvandroid.ui.account.changepassword.in.ChangePasswordWhenInPresenter;
import com.jalrolix.vietteltvandroid.ui.account.ewallet.EwalletPresenter;
import com.jalrolix.vietteltvandroid.ui.account.menu.AccountMenuFragment;
import com.jalrolix.vietteltvandroid.ui.account.menu.AccountMenuPresenter;
import com.jalrolix.vietteltvandroid.ui.account.transactionhistory.TransactionHistoryFragment;
import com.jalrolix.vietteltvandroid.ui.account.transactionhistory.TransactionHistoryPresenter;
import com.jalrolix.vietteltvandroid.ui.menudetails.OnMenuItemSelectedListener;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.ImageUtils;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.OnChildFocusListener;

import org.greenrobot.eventbus.EventBus;

public class AccountActivity extends BaseFragmentActivity implements OnMenuItemSelectedListener {

    @BindView(R.id.view_container)
    CustomConstraintLayout viewContainer;
    @BindView(R.id.ivBackground)
    SimpleDraweeView ivBackground;
    @BindView(R.id.left_menu_container)
    View leftMenu;

    @BindView(R.id.content_frame)
    FrameLayout contentFrame;

    /**
     * Created in onCreate and added to left_menu_container; this activity is its selection
     * listener.
     */
    AccountMenuFragment mAccountMenuFragment;

    /**
     * Pixel width of the open menu, which is the left margin the content frame slides to when
     * toggleMenu(true) runs.
     */
    private int mLeftMenuWidth;
    private boolean mIsViettelSubscriber;

    /**
     * Latest instances created for the positions that show these screens; they are not cleared on
     * replace, so onKeyDown also checks that each one is displaying before routing keys to it.
     */
    AccountInfoFragment accountInfoFragment;
    TransactionHistoryFragment transactionHistoryFragment;

    /**
     * Starts true because the screen opens with the menu shown; toggleMenu only animates when the
     * requested state differs from this.
     */
    private boolean mIsMenuOpened = true;
    /**
     * Index of the last handled menu selection; starts at 0, matching the account info fragment
     * returned by getFirstFragment.
     */
    private int mCurrentMenuPosition = 0;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_account;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.content_frame;
    }

    @Override
    protected Fragment getFirstFragment() {
        accountInfoFragment = new AccountInfoFragment();
        return accountInfoFragment;
    }

    @Override
    protected void initViews() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageUtils.loadImage(ivBackground, R.drawable.bg_menu_home);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int screenWidth = metrics.widthPixels;
        // Anchors any scale or rotation of the content frame at the screen's right edge.
        contentFrame.setPivotX(screenWidth);

        mLeftMenuWidth = getResources().getDimensionPixelSize(R.dimen._140sdp);

        initViews();

        mAccountMenuFragment = (AccountMenuFragment) new AccountMenuPresenter().getFragment();
        mAccountMenuFragment.setOnMenuItemSelectedListener(this);
        // setSelectedPosition follows the add, and because mCurrentMenuPosition is already 0, a
        // selection callback for position 0 here leaves the first fragment in place.
        getSupportFragmentManager().beginTransaction().add(R.id.left_menu_container, mAccountMenuFragment).commit();
        mAccountMenuFragment.setSelectedPosition(0);

        viewContainer.setOnChildFocusListener(new OnChildFocusListener() {
            @Override
            public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
                // Offers focus to the menu first and falls back to the current content fragment;
                // returns false when neither has a view that accepts it.
                return (mAccountMenuFragment.getView() != null && mAccountMenuFragment.getView().requestFocus(direction, previouslyFocusedRect)) ||
                        (getCurrentFragment().getView() != null && getCurrentFragment().getView().requestFocus(direction, previouslyFocusedRect));
            }

            @Override
            public void onRequestChildFocus(View child, View focused) {
                // Focus landing in the content closes the menu; focus landing in the menu reopens
                // it, except when the current position is the adapter's second-to-last item, where
                // the content stays where it is.
                if (child.getId() == R.id.content_frame) {
                    toggleMenu(false);
                } else if (child.getId() == R.id.left_menu_container) {
                    if (mCurrentMenuPosition != mAccountMenuFragment.getAdapter().size() - 2)
                        toggleMenu(true);
                }
            }
        });
    }

    /**
     * Returns the grid for the three supported fragment kinds and null for any other fragment,
     * which callers must handle.
     */
    private VerticalGridView getVerticalGridView(Fragment fragment) {
        VerticalGridView gridView = null;
        if (fragment instanceof BaseVerticalGridFragment) {
            gridView = ((BaseVerticalGridFragment) fragment).getVerticalGridView();
        } else if (fragment instanceof BaseRowsFragment) {
            gridView = ((BaseRowsFragment) fragment).getVerticalGridView();
        } else if (fragment instanceof HeadersSupportFragment) {
            gridView = ((HeadersSupportFragment) fragment).getVerticalGridView();
        }

        return gridView;
    }

    /**
     * True while either grid is still scrolling. Here menuGridView holds the menu's grid
     * and contentGridView holds the content's grid. Any exception, such as a null grid, is logged
     * and reported as not scrolling.
     */
    private boolean isVerticalScrolling() {
        boolean scrolling = false;
        try {
            Fragment fragment = getCurrentFragment();
            RecyclerView menuGridView;
            RecyclerView contentGridView;
            // Only when the content is a RowsSupportFragment is its grid checked along with the
            // menu's; in every other case the menu grid alone decides.
            if (fragment instanceof RowsSupportFragment) {

                menuGridView = getVerticalGridView(mAccountMenuFragment);
                contentGridView = getVerticalGridView(fragment);

                scrolling = menuGridView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE ||
                        contentGridView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
            } else {
                menuGridView = getVerticalGridView(mAccountMenuFragment);
                scrolling = !(menuGridView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return scrolling;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Up - 19 ; Down - 20 ; Left - 21 ; Right - 22 ; OK - 23
        if (keyCode == 19 || keyCode == 20) {
            if (transactionHistoryFragment != null && transactionHistoryFragment.isDisplaying() && !mIsMenuOpened) {
                return transactionHistoryFragment.handleFocus(keyCode);
            }

            if (accountInfoFragment != null && accountInfoFragment.isAccountInfoDisplaying() && !mIsMenuOpened) {
                return accountInfoFragment.handleFocus(keyCode);
            }
        }

        String channelNumber = null;

        // 7-->0
        // 8-->1
        // 9-->2
        // 10-->3
        // 11-->4
        // 12-->5
        // 13-->6
        // 14-->7
        // 15-->8
        // 16-->9
        if (keyCode == 7) {
            channelNumber = "0";
        } else if (keyCode == 8) {
            channelNumber = "1";
        } else if (keyCode == 9) {
            channelNumber = "2";
        } else if (keyCode == 10) {
            channelNumber = "3";
        } else if (keyCode == 11) {
            channelNumber = "4";
        } else if (keyCode == 12) {
            channelNumber = "5";
        } else if (keyCode == 13) {
            channelNumber = "6";
        } else if (keyCode == 14) {
            channelNumber = "7";
        } else if (keyCode == 15) {
            channelNumber = "8";
        } else if (keyCode == 16) {
            channelNumber = "9";
        }

        // A digit such as keyCode 12 becomes "5" and is posted as a type 5 BusEvent, and the key
        // is consumed; any other key reaches the default handling.
        if (channelNumber != null) {
            EventBus.getDefault().post(new BusEvent(5, channelNumber));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // With the menu closed, the first back press reopens it and moves focus to it; only a back
        // press with the menu open leaves the screen.
        if (!mIsMenuOpened) {
            toggleMenu(true);
            leftMenu.requestFocus();
        } else
            super.onBackPressed();
    }

    /**
     * Animates the content frame's left margin from its current value to mLeftMenuWidth when
     * opening, or to 0 when closing, over 500 ms. Starting from the current margin keeps the slide
     * smooth if an earlier slide was cut short: with a width of 280 and a margin of 100, opening
     * uses a delta of 180 and closing a delta of -100.
     */
    private void toggleMenu(boolean open) {
        if (mIsMenuOpened != open) {
            mIsMenuOpened = open;
            final int currentMargin = ((ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams()).leftMargin;
            final int slideDelta = open ? mLeftMenuWidth - currentMargin : -currentMargin;
            // applyTransformation runs each frame and writes the interpolated margin back through
            // setLayoutParams, which lays the frame out again; the animation itself is started on
            // viewContainer.
            Animation translateAnimation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = ((ViewGroup.MarginLayoutParams) contentFrame.getLayoutParams());
                    marginLayoutParams.leftMargin = (int) (currentMargin + slideDelta * interpolatedTime);
                    AccountActivity.this.contentFrame.setLayoutParams(marginLayoutParams);
                }
            };
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (!open) {
                        EventBus.getDefault().post(new BusEvent(4, true));
                    } else
                        EventBus.getDefault().post(new BusEvent(4, false));
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            translateAnimation.setDuration(500);
            viewContainer.startAnimation(translateAnimation);
        }
    }

    @Override
    public void onMenuItemSelected(int position) {
        // Reselecting the current position does nothing. Position 0 always shows a new account
        // info fragment; for non-subscribers 1 is the e-wallet and 2 the transaction history, for
        // subscribers 1 is the transaction history and 2 the password change. Any other position
        // only updates mCurrentMenuPosition.
        if (mCurrentMenuPosition != position) {
            mCurrentMenuPosition = position;
            if (position == 0) {
                accountInfoFragment = new AccountInfoFragment();
                replace(accountInfoFragment, "");
            } else if (position == 1) {
                if (!mIsViettelSubscriber) {
                    replace(new EwalletPresenter().getFragment(), "");
                } else {
                    transactionHistoryFragment = (TransactionHistoryFragment) new TransactionHistoryPresenter().getFragment();
                    replace(transactionHistoryFragment, "");
                }
            } else if (position == 2) {
                if (!mIsViettelSubscriber) {
                    transactionHistoryFragment = (TransactionHistoryFragment) new TransactionHistoryPresenter().getFragment();
                    replace(transactionHistoryFragment, "");
                } else {
                    replace(new ChangePasswordWhenInPresenter().getFragment(), "");
                }
            }
        }
    }

    @Override
    public void onMenuItemClicked(int position) {

    }

    /**
     * Called by PacksInfoFragment after a normal pack load to put focus back on the menu.
     */
    public void focusOnCurrentMenuItem() {
        leftMenu.requestFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on each resume from the cached account, so menu positions map to screens by
        // the account state at the last resume.
        mIsViettelSubscriber = CacheHelper.getInstance().getAccountInfo().isViettelSubscriber();
    }

    @Override
    protected void onDestroy() {
        //clear data cached in ServicePacksManager
        ServicePacksManager.getInstance().setPacks(null);
        super.onDestroy();
    }
}
