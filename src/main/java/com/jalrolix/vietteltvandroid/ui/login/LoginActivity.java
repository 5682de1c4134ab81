package com.jalrolix.vietteltvandroid.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.model.Tab;
import com.jalrolix.vietteltvandroid.widgets.CustomConstraintLayout;
import com.jalrolix.vietteltvandroid.widgets.TabView;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the login and signup tabs. Each tab's child index is also the key of the presenter whose
 * fragment is shown in content_frame when that tab gains focus.
 */
public class LoginActivity extends BaseFragmentActivity {

    @BindView(R.id.tabs_container)
    LinearLayout tabsContainer;
    @BindView(R.id.content_frame)
    FrameLayout contentFrame;
    @BindView(R.id.view_container)
    CustomConstraintLayout viewContainer;

    private Tab[] TABS;
    private LinkedHashMap<Integer, FragmentContract.Presenter> mPresenters;
    private TabView mCurrentTab; // the current chosen tab icon, used for changing state
    private boolean mIsBackPressed;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab order fixes the view ids and the presenter keys: index 0 is login and index 1 is
        // signup. initTabs reads this array, so it must be built first.
        TABS = new Tab[]{new Tab(getString(R.string.login), 0),
                new Tab(getString(R.string.signup), 0)};
        initTabs();
    }

    /**
     * Get main fragments. This fragment will be shown as first fragment in Fragment container
     */
    @Override
    protected Fragment getFirstFragment() {
        // The keys must match the tab child indices used by the focus listener. The first fragment
        // shown is always the login one, under key 0.
        mPresenters = new LinkedHashMap<>();
        mPresenters.put(0, new LoginPresenter());
        mPresenters.put(1, new SignupPresenter());
        return mPresenters.get(0).getFragment();
    }

    private void initTabs() {

        List<Tab> tabs = Arrays.asList(TABS);
        for (int i = 0, n = tabs.size(); i < n; i++) {
            Tab tab = tabs.get(i);
            TabView tabView = new TabView(this);
            tabView.setName(tab.getName());
            tabView.setChosen(false);
            tabView.setType(tab.getType());
            tabsContainer.addView(tabView);
            tabView.setId(i);
            // Pointing the last tab's right focus at its own id (n - 1) keeps D-pad right from
            // leaving the tab row.
            if (i == n - 1) {
                tabView.setNextFocusRightId(i);
            }
            // Every tab except the first gets a 10px left gap. The params are edited in place
            // after addView has attached them.
            if (i != 0) {
                ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                p.leftMargin = 10;
            }
            // Tabs switch on focus rather than on click. This is skipped once back is pressed or
            // the screen finishes (a sign-in for a result), so focus changes during teardown don't
            // replace the fragment. The child index doubles as the presenter key.
            tabView.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus && !mIsBackPressed && !isFinishing()) {
                    mCurrentTab.setChosen(false);
                    mCurrentTab = ((TabView) view);
                    mCurrentTab.setChosen(true);
                    if (tabsContainer != null) {
                        int index = tabsContainer.indexOfChild(mCurrentTab);
                        replace(mPresenters.get(index).getFragment(), null);
                        // Once a tab is chosen, the other tabs become focusable again so the user
                        // can move along the row.
                        toggleFocusabilityForUnselectedTabView(true);
                    }
                }
            });
        }
        // Update selected tab
        mCurrentTab = (TabView) tabsContainer.getChildAt(0);
        // mCurrentTab must be set before any focus change, because the listener dereferences it.
        mCurrentTab.setChosen(true);
        // disable focus of unselected tabs
        toggleFocusabilityForUnselectedTabView(false);

        // Moving down out of a tab locks the other tabs out of focus. Coming back up then lands on
        // the chosen tab.
        viewContainer.setOnFocusSearchListener((focused, direction) -> {
            if (focused.getTag() != null && focused.getTag().equals("TabView") && direction == View.FOCUS_DOWN) {
                toggleFocusabilityForUnselectedTabView(false);
            }
            return null;
        });
    }

    /**
     * true makes every other tab focusable; false leaves only the chosen tab reachable.
     * mCurrentTab itself is never changed here.
     */
    private void toggleFocusabilityForUnselectedTabView(boolean flag) {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            if (tabsContainer.getChildAt(i) != mCurrentTab) {
                tabsContainer.getChildAt(i).setFocusable(flag);
                tabsContainer.getChildAt(i).setFocusableInTouchMode(flag);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before finishing, so focus events during teardown are ignored by the tab listener.
        mIsBackPressed = true;
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.content_frame;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        String key = null;
        // Remote digit keys 0 to 9 become text and are posted as event type 5, which LoginFragment
        // appends to its keyboard. Returning true consumes the key; other keys fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_0) {
            key = "0";
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            key = "1";
        } else if (keyCode == KeyEvent.KEYCODE_2) {
            key = "2";
        } else if (keyCode == KeyEvent.KEYCODE_3) {
            key = "3";
        } else if (keyCode == KeyEvent.KEYCODE_4) {
            key = "4";
        } else if (keyCode == KeyEvent.KEYCODE_5) {
            key = "5";
        } else if (keyCode == KeyEvent.KEYCODE_6) {
            key = "6";
        } else if (keyCode == KeyEvent.KEYCODE_7) {
            key = "7";
        } else if (keyCode == KeyEvent.KEYCODE_8) {
            key = "8";
        } else if (keyCode == KeyEvent.KEYCODE_9) {
            key = "9";
        }

        if (key != null) {
            // forward digit keys to the custom keyboard
            EventBus.getDefault().post(new BusEvent(5, key));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
