/*
 * Collects an OTP in six fields through an on-screen keyboard child fragment. After the user
 * confirms, it sends a signed charge request for the phone number and amount received as
 * arguments. Key events arriving on the EventBus between onStart and onStop are appended to the
 * keyboard. On success, the new wallet balances are cached and the host activity finishes with
 * RESULT_OK after a short alert; on failure, an error dialog is shown. The resend button asks for
 * a fresh OTP for the same number.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.otpinput;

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
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DialogUtils;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.utils.SecurityUtils;
import com.jalrolix.vietteltvandroid.widgets.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneOtpInputFragment extends BaseFragment<PhoneOtpInputContract.Presenter> implements PhoneOtpInputContract.View {
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.etOtp1)
    TextView etOtp1;
    @BindView(R.id.etOtp2)
    TextView etOtp2;
    @BindView(R.id.etOtp3)
    TextView etOtp3;
    @BindView(R.id.etOtp4)
    TextView etOtp4;
    @BindView(R.id.etOtp5)
    TextView etOtp5;
    @BindView(R.id.etOtp6)
    TextView etOtp6;
    @BindView(R.id.btnPositive)
    TextView btnCharge;
    @BindView(R.id.btnResendOtp)
    TextView btnResendOtp;

    /**
     * Both values come from the fragment arguments in onCreate and are reused for signing,
     * charging and OTP resend.
     */
    String phoneNumber;
    String amount;
    KeyboardFragment customKeyboard;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_phone_otp_input;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // phoneNumber stays null when its key is absent. amount is read without a key check, so a
        // missing KEY_AMOUNT yields null.
        if (getArguments() != null && getArguments().containsKey("KEY_PHONE_NUMBER"))
            phoneNumber = getArguments().getString("KEY_PHONE_NUMBER");
        amount = getArguments().getString("KEY_AMOUNT");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so key events are handled only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        // Only events of type 5 count as key input; their content is appended to the keyboard as
        // text.
        if (event.getType() == 5) {
            customKeyboard.append("" + event.getContent());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The six OTP fields are handed to the keyboard in display order, and the keyboard is then
        // placed in keyboard_frame as a child fragment.
        customKeyboard = new KeyboardFragment();
        customKeyboard.setKeyboardType(1);
        customKeyboard.setArrEditText(new TextView[]{etOtp1, etOtp2, etOtp3, etOtp4, etOtp5, etOtp6});
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.keyboard_frame, customKeyboard);
        transaction.commit();
        tvTitle.setText(getString(R.string.input_otp_code));
    }

    private void chargePhone() {
        // The OTP is the plain concatenation of the six fields, so an empty field just shortens
        // it. For example, fields 1, 2, 3, 4, 5 and an empty sixth give "12345".
        String otp = etOtp1.getText().toString() + etOtp2.getText().toString() + etOtp3.getText().toString()
                + etOtp4.getText().toString() + etOtp5.getText().toString() + etOtp6.getText().toString();
        String hash = null;
        // If signing throws, the exception is logged and an error is shown: no request is sent
        // and no loading dialog appears.
        try {
            // The signed payload is phoneNumber + otp + amount with no separators, keyed with the
            // token secret from the cached auth info. For example, phone P, OTP "123456" and
            // amount "50000" give P followed by "12345650000".
            hash = SecurityUtils.generateSignature(phoneNumber + otp + amount, CacheHelper.getInstance().getAuthInfo().getTokenSecret());
            // Bonus rate, bonus amount and promotion id are sent as 0, 0 and empty. The loading
            // dialog opens after the request starts and is closed in chargePhoneCallback.
            getPresenter().chargePhone(phoneNumber, otp, amount, 0, 0, "", hash);
            showLoadingDialog();
        } catch (Exception e) {
            Logger.logException(e);
            showErrorDialog(e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    @Override
    public void chargePhoneCallback(TopupResult topupResult, String message) {
        this.dismissLoadingDialog();
        // A non-null result means the charge succeeded; message is used only on failure.
        if (topupResult != null) {
            Dialog alertDialog = DialogUtils.alert(self ,getString(R.string.topup_success_message));
            // The success alert stays for 1500 ms before it is cancelled and the activity
            // finishes.
            new Handler().postDelayed(() -> {
                alertDialog.cancel();
                // Only topup and bonus are copied from the result's wallet into a fresh
                // InquireWalletResponse. It replaces the cached balance that
                // AmountSelectionFragment reads in onCreate.
                InquireWalletResponse walletBalance = new InquireWalletResponse();
                walletBalance.topup = topupResult.wallet.topup;
                walletBalance.bonus = topupResult.wallet.bonus;
                CacheHelper.getInstance().saveWalletBalance(walletBalance);
                // Setting RESULT_OK before finish lets the activity that started this one see the
                // successful charge.
                self.setResult(Activity.RESULT_OK);
                self.finish();
            }, 1500);
        } else {
            showErrorDialog(message);
        }
    }

    @Override
    public void requestOtpCallback(boolean success, String message) {
        // Closes the dialog opened in onClickResendOtp on both outcomes.
        this.dismissLoadingDialog();
        if (success) {
            showMessage(getString(R.string.otp_code_sent_successfully));
        } else {
            showErrorToast(message);
        }
    }

    @OnClick(R.id.btnCancel)
    public void onClickCancel() {
        self.onBackPressed();
    }

    @OnClick(R.id.btnPositive)
    public void onClickCharge() {
        // Nothing is sent until the user agrees in this dialog; its confirm listener runs
        // chargePhone.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setTexts(getString(R.string.confirm_topup_title), getString(R.string.confirm_topup_message), getString(R.string.agree), getString(R.string.cancel));
        confirmDialog.setIcon(R.drawable.icon_wallet);
        confirmDialog.setOnConfirmDialogButtonClickedListener(() -> chargePhone());
        confirmDialog.show();
    }

    @OnClick(R.id.btnResendOtp)
    public void onClickResendOtp() {
        // Unlike the charge path, the dialog opens before the request; requestOtpCallback closes
        // it.
        this.showLoadingDialog();
        getPresenter().requestOtp(phoneNumber);
    }
}
