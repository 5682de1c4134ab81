/*
 * Takes a scratch card's serial and PIN in two steps that share one input field, then charges the
 * card and updates the cached wallet balance. The step field decides what continue and back do: in
 * step 1, continue saves the serial and moves on; in step 2, it saves the PIN and asks for
 * confirmation before charging. Keyboard digits arrive as bus events while the fragment is started
 * and go to the child keyboard, which writes into etNumber. After a successful charge a message is
 * shown; 1.5 seconds later the new balances are cached and the activity finishes with RESULT_OK.
 */
package com.jalrolix.vietteltvandroid.ui.topup.scratchcard.serialinpput;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.pojo.response.InquireWalletResponse;
import com.jalrolix.vietteltvandroid.pojo.response.TopupResult;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DialogUtils;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SerialInputFragment extends BaseFragment<SerialInputContract.Presenter> implements SerialInputContract.View {

    @BindView(R.id.tvStep)
    TextView tvStep;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMainBalance)
    TextView tvMainBalance;
    @BindView(R.id.tvPromoteBalance)
    TextView tvPromoteBalance;
    @BindView(R.id.etNumber)
    TextView etNumber;
    @BindView(R.id.btnPositive)
    TextView btnContinue;

    /**
     * Balance read from the cache in onCreate; it may be null, and in that case a new object is
     * created after a successful charge.
     */
    InquireWalletResponse walletBalance;
    KeyboardFragment customKeyboard;

    /**
     * 1 while the serial is entered and 2 while the PIN is entered; only onClickContinue and
     * onClickBack change it.
     */
    private int step = 1;
    /**
     * The serial and the PIN each keep their text while the other is being typed, so switching
     * steps restores what was entered.
     */
    String cardSerial = "";
    String cardPin = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_scard_serial_input;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        walletBalance = CacheHelper.getInstance().getWalletBalance();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tvTitle.setText(getString(R.string.topup_by_scard));
        customKeyboard = new KeyboardFragment();
        customKeyboard.setKeyboardType(2);
        customKeyboard.setArrEditText(new TextView[]{etNumber});
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.keyboard_frame, customKeyboard);
        transaction.commit();

        // With no cached balance, the two balance labels keep the text from the layout.
        if(walletBalance != null) {
            tvMainBalance.setText(AppUtils.formatPrice(walletBalance.topup));
            tvPromoteBalance.setText(AppUtils.formatPrice(walletBalance.bonus));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // 5: key pressed on the number keyboard
        if(event.getType() == 5) {
            customKeyboard.append(event.getContent() + "");
        }
    }

    private void chargeScard() {
        showLoadingDialog();
        // This screen always sends an empty promotion id.
        getPresenter().chargeScard(cardSerial, cardPin, "");
    }

    @Override
    public void chargeScardCallback(final TopupResult topupResult, String errorMessage) {
        dismissLoadingDialog();

        // The interactor signals a failure with a null result, so a non-null result means the
        // charge went through.
        if (topupResult != null) {
            final Dialog alertDialog = DialogUtils.alert(self, getString(R.string.topup_success_message));
            // The 1500 ms delay keeps the success alert visible before the alert is cancelled and
            // the activity closes.
            new Handler().postDelayed(() -> {
                        alertDialog.cancel();

                        if (walletBalance == null) {
                            walletBalance = new InquireWalletResponse();
                        }
                        // Only topup and bonus are copied from the returned wallet; any other
                        // fields of a cached balance are kept.
                        walletBalance.topup = topupResult.wallet.topup;
                        walletBalance.bonus = topupResult.wallet.bonus;
                        CacheHelper.getInstance().saveWalletBalance(walletBalance);

                        // RESULT_OK is set before finish, so the calling activity can tell that
                        // the charge succeeded.
                        self.setResult(Activity.RESULT_OK);
                        self.finish();
                    }
                    , 1500);
        } else {
            showErrorDialog(errorMessage);
        }
    }

    @OnClick(R.id.btnPositive)
    public void onClickContinue() {

        if(step == 1) {
            // Blank or whitespace-only input is rejected, but the untrimmed text is stored, so "
            // 123 " keeps its spaces.
            if(etNumber.getText().toString().trim().length() == 0) {
                showMessage(getString(R.string.card_serial_warning));
            } else {
                step = 2;
                tvStep.setText(getString(R.string.topup_scard_step_2));
                cardSerial = etNumber.getText().toString();
                // Shows the PIN typed before a back press; on first entry it is empty.
                etNumber.setText(cardPin);
                btnContinue.setText(getString(R.string.charge));
            }
        } else {
            if(etNumber.getText().toString().trim().length() == 0) {
                showMessage(getString(R.string.card_pin_warning));
            } else {
                cardPin = etNumber.getText().toString();

                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
                confirmDialog.setTexts(getString(R.string.confirm_topup_title),
                        getString(R.string.confirm_topup_message),
                        getString(R.string.agree),
                        getString(R.string.cancel));
                confirmDialog.setIcon(R.drawable.icon_wallet);
                // The card is charged only on confirm; cancelling leaves the screen on step 2 with
                // the PIN stored.
                confirmDialog.setOnConfirmDialogButtonClickedListener(() -> {
                    chargeScard();
                });
                confirmDialog.show();
            }
        }
    }

    @OnClick(R.id.btnBack)
    public void onClickBack() {
        if(step == 2) {
            step = 1;
            // The PIN typed so far is kept even if it is blank, so returning to step 2 shows it
            // again.
            cardPin = etNumber.getText().toString();
            tvStep.setText(getString(R.string.topup_scard_step_1));
            etNumber.setText(cardSerial);
            btnContinue.setText(getString(R.string._continue));
        } else {
            // On step 1, back leaves the screen.
            self.onBackPressed();
        }
    }
}
