/*
 * Hosts three transaction-history tabs: purchased packs, charge history and single packs. The
 * screen is moved by D-pad focus. Focusing a tab header swaps the matching child fragment into the
 * tabContent container. Child fragments are created on first use and then reused. Each child,
 * through its state-changed listener, asks the presenter for data. The presenter answers through
 * showPurchasedPacks or showChargeHistory, which fill the child and toggle the empty-state text.
 * The host forwards D-pad keys to handleFocus to move focus between the tab headers and the pack
 * grids, and bus events of type 4 can send focus back to the current header.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.ChargeHistoryDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.TransactionTabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TransactionHistoryFragment extends BaseFragment<TransactionHistoryContract.Presenter>
        implements TransactionHistoryContract.View {

    //VIEW
    @BindView(R.id.parentView)
    CustomConstraintLayout parentView;
    @BindView(R.id.tvNoPacks)
    TextView tvNoPacks;

    /**
     * Tab indexes match the positions given to the headers in initTabs; charge history is 1 and
     * single packs 2, so the index order differs from the field order here.
     */
    private int PURCHASE_PACK_TAB = 0;
    private int SINGLE_PACK_TAB = 2;
    private int CHARGE_HISTORY_PACK = 1;

    private PurchasedPacksFragment mPurchasedPacksFragment;

    private PurchasedPacksFragment mSinglePacksFragment;

    private ChargeHistoryFragment mChargeHistoryFragment;

    /**
     * Starts at 0, so the purchased tab is selected first and its fragment is the one added in
     * onViewCreated.
     */
    private int mCurrentTab;

    private List<TransactionTabView> mTabs;

    /**
     * True only between onResume and onPause; read through isDisplaying().
     */
    private boolean isDisplaying;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /** ALLOCATE */
        mTabs = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so bus events posted after onStop are not delivered to
        // onMessageEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isDisplaying = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isDisplaying = false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_transaction_history;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /** INIT VIEW */
        initTabs(view);
        // The purchased fragment is created and added here because mCurrentTab starts at 0; later
        // tab switches use replace on the same container.
        initPurchasedFragment();
        getChildFragmentManager().beginTransaction().add(R.id.tabContent, mPurchasedPacksFragment).commit();
        // The listener only logs the focused view's class and the search direction, then returns
        // null.
        parentView.setOnFocusSearchListener((focused, direction) -> {
            Log.i("FocusSearch", focused.getClass().getSimpleName() + " - " + direction);
            return null;
        });
    }

    @Override
    public void showPurchasedPacks(List<ProductDTO> packs, boolean single) {
        // A null or empty list shows the empty-state text and leaves the child's existing data
        // untouched.
        if (packs == null || packs.isEmpty()) {
            tvNoPacks.setVisibility(View.VISIBLE);
        } else {
            if (single) {
                // For the single tab the text shows unless at least one pack reports isSingle. For
                // example, three non-single packs show the text, while one single pack among them
                // passes the whole unfiltered list to the single fragment.
                boolean isEmpty = true;
                for (ProductDTO pack : packs) {
                    if (pack.isSingle()) {
                        isEmpty = false;
                        break;
                    }
                }
                if (isEmpty) {
                    tvNoPacks.setVisibility(View.VISIBLE);
                } else {
                    mSinglePacksFragment.showData(packs);
                    tvNoPacks.setVisibility(View.GONE);
                }
            } else {
                mPurchasedPacksFragment.showData(packs);
                tvNoPacks.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showChargeHistory(ChargeHistoryDTO chargeHistory) {
        // Charge history always hides the empty-state text, whatever the content is.
        tvNoPacks.setVisibility(View.GONE);
        mChargeHistoryFragment.showData(chargeHistory);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. For request codes 214 or 221, only a missing fragment for the
        // current tab is recreated, and it is not attached to the container here.
        if (resultCode == -1) {
            if (requestCode == 214 || requestCode == 221) {
                if (mCurrentTab == PURCHASE_PACK_TAB && mPurchasedPacksFragment == null)
                    initPurchasedFragment();
                else if (mCurrentTab == CHARGE_HISTORY_PACK && mChargeHistoryFragment == null)
                    initChargeHistoryFragment();
                else if (mCurrentTab == SINGLE_PACK_TAB && mSinglePacksFragment == null)
                    initSinglePackFragment();
            }
        } else {
            // Any result other than OK closes the host activity.
            getActivity().finish();
        }
    }

    private void initTabs(View rootView) {
        // Cleared first because onViewCreated can run again for the same fragment instance, while
        // mTabs is allocated only once in onCreate.
        mTabs.clear();
        mTabs.add((TransactionTabView) rootView.findViewById(R.id.packTab));
        mTabs.get(0).setPosition(0);
        mTabs.add((TransactionTabView) rootView.findViewById(R.id.chargeHistoryTab));
        mTabs.get(1).setPosition(1);
        mTabs.add((TransactionTabView) rootView.findViewById(R.id.singleTab));
        mTabs.get(2).setPosition(2);

        mTabs.get(mCurrentTab).setSelected(true);
        mTabs.get(1).setSelected(false);
        mTabs.get(2).setSelected(false);

        // The charge-history header is hidden when the cached account's subscriber check returns
        // true, so that tab cannot take focus then.
        if (!CacheHelper.getInstance().getAccountInfo().isViettelSubscriber()) {
            mTabs.get(1).setVisibility(View.VISIBLE);
        }
        else{
            mTabs.get(1).setVisibility(View.GONE);
        }

        for (TransactionTabView tab : mTabs) {
            // Gaining focus is what switches tabs. The old header is deselected and the new one
            // selected. The matching child is created on first use and replaced into tabContent.
            // Refocusing the current tab does nothing.
            tab.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    if (view != null) {
                        TransactionTabView currentTab = (TransactionTabView) view;
                        if (mCurrentTab != currentTab.getPosition()) {
                            mTabs.get(mCurrentTab).setSelected(false);
                            currentTab.setSelected(true);
                            mCurrentTab = currentTab.getPosition();
                            if (mCurrentTab == 0) {
                                if (mPurchasedPacksFragment == null)
                                    initPurchasedFragment();
                                getChildFragmentManager().beginTransaction().replace(R.id.tabContent, mPurchasedPacksFragment).commit();
                            } else if (mCurrentTab == 1) {
                                if (mChargeHistoryFragment == null)
                                    initChargeHistoryFragment();
                                getChildFragmentManager().beginTransaction().replace(R.id.tabContent, mChargeHistoryFragment).commit();
                            } else {
                                if (mSinglePacksFragment == null)
                                    initSinglePackFragment();
                                getChildFragmentManager().beginTransaction().replace(R.id.tabContent, mSinglePacksFragment).commit();
                            }
                        }
                    }
                }
            });
        }
    }

    private void initPurchasedFragment() {
        mPurchasedPacksFragment = new PurchasedPacksFragment();
        // When this child reports a state change it asks the presenter for all purchased packs
        // with single=false.
        mPurchasedPacksFragment.setOnChildFragmentStateChangedListener(() -> getPresenter().fetchPurchasedPacks(false));
    }

    private void initChargeHistoryFragment() {
        mChargeHistoryFragment = new ChargeHistoryFragment();
        mChargeHistoryFragment.setOnChildFragmentStateChangedListener(() -> getPresenter().fetchChargeHistory());
    }

    private void initSinglePackFragment() {
        // Same class as the purchased tab, told apart by the KEY_SINGLE_PACK argument and by
        // asking for packs with single=true.
        mSinglePacksFragment = new PurchasedPacksFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_SINGLE_PACK", true);
        mSinglePacksFragment.setArguments(bundle);
        mSinglePacksFragment.setOnChildFragmentStateChangedListener(() -> getPresenter().fetchPurchasedPacks(true));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // Type 4 events carrying true send focus back to the current tab header; the content is
        // unboxed as a boolean, so it must be a non-null Boolean.
        if (event.getType() == 4) {
            if ((boolean) event.getContent())
                mTabs.get(mCurrentTab).requestFocus();
        }
    }

    @Override
    protected void onRefuseLogin() {
        // A refused login closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Returns true when the key was consumed. Up moves focus to the current header from row 0 of a
     * pack grid, or from anywhere on the charge history tab. Down from a focused header moves into
     * the pack grid. Down is also consumed on the charge history tab, where no view is asked for
     * focus.
     */
    public boolean handleFocus(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if ((mCurrentTab == PURCHASE_PACK_TAB &&
                    mPurchasedPacksFragment.getCurrentRow() == 0)
                    || (mCurrentTab == SINGLE_PACK_TAB &&
                    mSinglePacksFragment.getCurrentRow() == 0)
                    || mCurrentTab == CHARGE_HISTORY_PACK) {
                mTabs.get(mCurrentTab).requestFocus();
                return true;
            }
        }
        else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN){

            if(mTabs.get(mCurrentTab).isFocused()){
                if(mCurrentTab == PURCHASE_PACK_TAB) {
                    mPurchasedPacksFragment.getVerticalGridView().requestFocus();
                }
                else if(mCurrentTab == SINGLE_PACK_TAB) {
                    mSinglePacksFragment.getVerticalGridView().requestFocus();
                }
                return true;
            }
        }
        return false;
    }

    public boolean isDisplaying() {
        return isDisplaying;
    }
}
