/*
 * Shows the cached account's cellphone and a payment method label chosen by whether the account is
 * a Viettel subscriber, and hosts the packs grid from PacksInfoPresenter in the packsInfo
 * container. AccountActivity asks it whether it is displaying and passes it up and down keys
 * through handleFocus.
 */
package com.jalrolix.vietteltvandroid.ui.account.accountinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseParentFragment;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.widgets.PaymentTypeView;

/**
 * Fragment contains Account Info
 */

public class AccountInfoFragment extends BaseParentFragment {
    @BindView(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    @BindView(R.id.paymentMethodView)
    PaymentTypeView paymentMethodView;

    private AccountDTO mAccount;
    private PacksInfoPresenter mPacksInfoPresenter;

    /**
     * True from creation and between onResume and onPause; AccountActivity reads it before routing
     * keys here.
     */
    private boolean isAccountInfoDisplaying = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both are set before the base class's onCreate runs; getFirstFragment relies on the
        // presenter.
        mAccount = CacheHelper.getInstance().getAccountInfo();
        mPacksInfoPresenter = new PacksInfoPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        isAccountInfoDisplaying = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isAccountInfoDisplaying = false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_account_info;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.packsInfo;
    }

    @Override
    protected Fragment getFirstFragment() {
        return mPacksInfoPresenter.getFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mAccount.isViettelSubscriber()) {
            paymentMethodView.setName(getString(R.string.pay_via_phone));
            paymentMethodView.setInfo(getString(R.string.only_for_viettel));
        } else {
            paymentMethodView.setName(getString(R.string.e_wallet));
            paymentMethodView.setInfo(getString(R.string.all_subscribers));
        }

        tvPhoneNumber.setText(mAccount.getCellphone());
    }

    public boolean isAccountInfoDisplaying() {
        return isAccountInfoDisplaying;
    }

    /**
     * Handles only the down key on the second-to-last row when the partial last row has no item
     * under the current column; it then selects the position equal to the adapter size and
     * consumes the key. With 3 columns and 7 packs there are 3 rows and 1 item in the last row:
     * from column 2, 1 < 3, so it is handled; from column 0, 1 < 1 fails and false is returned for
     * default navigation.
     */
    public boolean handleFocus(int keyCode) {
        if (mPacksInfoPresenter != null) {
            final PacksInfoFragment packsInfoFragment = (PacksInfoFragment) mPacksInfoPresenter.getFragment();

            if (keyCode == 20 && packsInfoFragment != null && packsInfoFragment.getCurrentRow() == packsInfoFragment.getNumberOfRows() - 2) {
                if (packsInfoFragment.getNumberOfLastRowItems() > 0 && packsInfoFragment.getNumberOfLastRowItems() < packsInfoFragment.getCurrentColumn() + 1) {
                    packsInfoFragment.setSelectedPosition(packsInfoFragment.getAdapter().size());
                    return true;
                }
            }
        }

        return false;
    }
}
