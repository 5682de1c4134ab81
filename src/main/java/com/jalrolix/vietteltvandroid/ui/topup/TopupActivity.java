/*
 * Hosts the top-up flow in a single fragment container and picks the first screen from an int
 * intent extra. It also turns digit keys into EventBus events, so the visible top-up screen can
 * type them.
 */
package com.jalrolix.vietteltvandroid.ui.topup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.BaseFragmentActivity;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.account.ewallet.EwalletPresenter;
import com.jalrolix.vietteltvandroid.ui.topup.phone.amountselection.AmountSelectionPresenter;
import com.jalrolix.vietteltvandroid.ui.topup.scratchcard.serialinpput.SerialInputPresenter;

import org.greenrobot.eventbus.EventBus;

public class TopupActivity extends BaseFragmentActivity {
    private int topupType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // When the extra is missing, the value is 1, the phone amount-selection screen. It is
        // assigned before super.onCreate, so it is already set if the base onCreate asks for the
        // first fragment.
        topupType = getIntent().getIntExtra("KEY_TOPUP_TYPE", 1);
        super.onCreate(savedInstanceState);
    }

    @Override protected int getLayoutResId() {
        return R.layout.activity_topup;
    }

    @Override protected Fragment getFirstFragment() {
        Fragment fragment;
        // -1 opens the wallet screen flagged STAND_ALONE_SCREEN, and 1 opens amount selection. Any
        // other value, such as 0 or 2, opens scratch-card serial input.
        if (topupType == -1) {
            EwalletPresenter presenter = new EwalletPresenter();
            fragment = presenter.getFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("STAND_ALONE_SCREEN", true);
            fragment.setArguments(bundle);
        } else if (topupType == 1) {
            AmountSelectionPresenter presenter = new AmountSelectionPresenter();
            fragment = presenter.getFragment();
        } else {
            SerialInputPresenter serialInputPresenter = new SerialInputPresenter();
            fragment = serialInputPresenter.getFragment();
        }
        return fragment;
    }

    @Override protected int getFragmentContainerId() {
        return R.id.content_frame;
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // to overwrite super
        String key = null;
        // Each digit keycode maps to its character, for example KEYCODE_7 to "7". All other keys
        // leave key null.
        if (keyCode == KeyEvent.KEYCODE_0) key = "0";
        if (keyCode == KeyEvent.KEYCODE_1) key = "1";
        if (keyCode == KeyEvent.KEYCODE_2) key = "2";
        if (keyCode == KeyEvent.KEYCODE_3) key = "3";
        if (keyCode == KeyEvent.KEYCODE_4) key = "4";
        if (keyCode == KeyEvent.KEYCODE_5) key = "5";
        if (keyCode == KeyEvent.KEYCODE_6) key = "6";
        if (keyCode == KeyEvent.KEYCODE_7) key = "7";
        if (keyCode == KeyEvent.KEYCODE_8) key = "8";
        if (keyCode == KeyEvent.KEYCODE_9) key = "9";
        if (key != null) {
            // The digit is posted as BusEvent type 5, which AmountManualInputFragment appends to
            // its amount. Returning true consumes the key so the base activity never sees digits.
            EventBus.getDefault().post(new BusEvent(5, key));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
