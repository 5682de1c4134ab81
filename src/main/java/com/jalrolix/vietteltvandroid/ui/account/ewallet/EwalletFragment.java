/*
 * Shows the e-wallet's main and promotion balances, loads them through the presenter once the view
 * exists, and opens TopupActivity for a top-up from the mobile account or from a card. A top-up
 * that returns with an OK result reloads the balance. A fragment argument chooses between a
 * stand-alone layout and the embedded layout.
 */
package com.jalrolix.vietteltvandroid.ui.account.ewallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.response.InquireWalletResponse;
import com.jalrolix.vietteltvandroid.ui.account.AccountActivity;
import com.jalrolix.vietteltvandroid.ui.topup.TopupActivity;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.widgets.ImageButtonView;

public class EwalletFragment extends BaseFragment<EwalletContract.Presenter> implements EwalletContract.View{

    @BindView(R.id.btnChargeFromMobileAccount)
    ImageButtonView btnChargeFromMobileAccount;

    @BindView(R.id.btnChargeFromCard)
    ImageButtonView btnChargeFromCard;

    @BindView(R.id.tvMainBalance)
    TextView tvWalletBalance;

    @BindView(R.id.tvPromoteBalance)
    TextView tvPromotionBalance;

    /**
     * Read from the STAND_ALONE_SCREEN argument and stays false when that argument is absent.
     */
    private boolean isStandAloneScreen;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the flag is already in place whenever the base class asks
        // getLayoutResId for the layout.
        if (getArguments() != null && getArguments().containsKey("STAND_ALONE_SCREEN")) {
            isStandAloneScreen = getArguments().getBoolean("STAND_ALONE_SCREEN");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return isStandAloneScreen ? R.layout.fragment_e_wallet_stand_alone : R.layout.fragment_e_wallet;
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnChargeFromMobileAccount.setButtonIcon(R.drawable.ic_charge_from_mobile_account);
        btnChargeFromMobileAccount.setName(getString(R.string.charge_from_mobile_account));

        btnChargeFromCard.setButtonIcon(R.drawable.ic_charge_from_card);
        btnChargeFromCard.setName(getString(R.string.charge_from_viettel_card));

        setEventListeners();

        // Balance loading starts only after the buttons are set up, and the answer arrives in
        // fetchBalanceCallback.
        getPresenter().fetchBalance();
    }

    private void setEventListeners() {
        // Top-up type 1: from mobile account, 2: from card; both use request code 220
        btnChargeFromMobileAccount.setOnClickListener(v -> {
            Intent intent = new Intent(self, TopupActivity.class);
            intent.putExtra("KEY_TOPUP_TYPE", 1);
            startActivityForResult(intent, 220);
        });
        btnChargeFromCard.setOnClickListener(v -> {
                Intent intent = new Intent(self, TopupActivity.class);
                intent.putExtra("KEY_TOPUP_TYPE", 2);
                startActivityForResult(intent, 220);
        });

        btnChargeFromCard.setOnFocusChangeListener((v, hasFocus) -> {
            // The null check covers a focus event that arrives after unbind has cleared this
            // field.
            if(btnChargeFromCard != null)
                btnChargeFromCard.setSelected(hasFocus);
        });

        btnChargeFromMobileAccount.setOnFocusChangeListener((v,hasFocus)->{
            if(btnChargeFromMobileAccount != null)
                btnChargeFromMobileAccount.setSelected(hasFocus);
        });
    }

    @Override
    public void fetchBalanceCallback(InquireWalletResponse inquireWalletResponse, String errorMsg) {
        // Skips all view work when the fragment is no longer attached, since the response can
        // arrive after the fragment has left.
        if (isAdded()) {
            if (inquireWalletResponse != null) {
                // On success the response is cached before it is shown, and both amounts are
                // formatted with AppUtils.formatPrice.
                CacheHelper.getInstance().saveWalletBalance(inquireWalletResponse);
                tvWalletBalance.setText(AppUtils.formatPrice(inquireWalletResponse.topup));
                tvPromotionBalance.setText(AppUtils.formatPrice(inquireWalletResponse.bonus));
            } else {
                // A null response shows errorMsg as a toast instead.
                showErrorToast(errorMsg);
            }

            // Focus goes back to the AccountActivity menu after both success and failure.
            if(getActivity() instanceof AccountActivity){
                ((AccountActivity)getActivity()).focusOnCurrentMenuItem();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK, request codes 220, 221 and 214 all reload the balance. With any other
        // result, 221 and 214 finish the host activity, while 220 leaves the screen as it is.
        if(Activity.RESULT_OK == resultCode){
            if(requestCode == 220 || requestCode == 221 || requestCode == 214)
                getPresenter().fetchBalance();
        }else{
             if(requestCode == 221 || requestCode == 214)
                getActivity().finish();
        }
    }

    /**
     * Marked optional because btnBack may be absent from the inflated layout; the binding wires it
     * only when it is found.
     */
    @Optional
    @OnClick(R.id.btnBack)
    public void onClickBack(){
        self.onBackPressed();
    }

    /**
     * When login is refused, the host activity is closed.
     */
    @Override
    protected void onRefuseLogin() {
        getActivity().finish();
    }
}
