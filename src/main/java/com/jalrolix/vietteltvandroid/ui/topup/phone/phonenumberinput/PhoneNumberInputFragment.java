/*
 * Collects a phone number for topping up a given amount, then asks for an OTP to be sent to it.
 * The amount comes from the fragment arguments, and the field is prefilled with the number saved
 * in the cache. Digits arrive as bus events between onStart and onStop and are passed to a child
 * keyboard fragment, which writes them into etNumber. Pressing continue stores the typed number,
 * calls the presenter and shows a loading dialog. The callback closes that dialog, then either
 * opens the OTP screen with the number and amount or shows the error.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.phonenumberinput;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.fragment.BaseFragment;
import com.jalrolix.vietteltvandroid.pojo.model.BusEvent;
import com.jalrolix.vietteltvandroid.ui.customkeyboard.KeyboardFragment;
import com.jalrolix.vietteltvandroid.ui.topup.phone.otpinput.PhoneOtpInputFragment;
import com.jalrolix.vietteltvandroid.ui.topup.phone.otpinput.PhoneOtpInputPresenter;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhoneNumberInputFragment extends BaseFragment<PhoneNumberInputContract.Presenter> implements PhoneNumberInputContract.View {
    public static final String TAG = "PhoneNumberInputFragment";

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvAmount)
    TextView tvAmount;
    @BindView(R.id.etNumber)
    TextView etNumber;
    @BindView(R.id.cbSaveNumber)
    CheckBox cbSaveNumber;

    /**
     * Child keyboard that writes only into etNumber; it is built in onActivityCreated, before
     * onStart registers for bus events.
     */
    KeyboardFragment customKeyboard;
    /**
     * Amount string read from KEY_AMOUNT; it is parsed as a double only for display and is passed
     * on to the OTP screen unchanged.
     */
    String amount;
    /**
     * Holds the cached number until continue is pressed, then the typed text; the callback saves
     * and forwards this value.
     */
    String phoneNumber = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_phone_number_input;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("KEY_AMOUNT")) {
            amount = getArguments().getString("KEY_AMOUNT");
        }

        // This is the number saved by an earlier successful request made with the save box
        // checked.
        phoneNumber =  CacheHelper.getInstance().getTopupPhoneNumber();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means key events are handled only while the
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
        // 5: key pressed on the number keyboard
        if(event.getType() == 5) {
            customKeyboard.append(event.getContent() + "");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        customKeyboard = new KeyboardFragment();
        customKeyboard.setKeyboardType(2);
        customKeyboard.setArrEditText(new TextView[]{etNumber});
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.keyboard_frame, customKeyboard);
        transaction.commit();
        tvTitle.setText(getString(R.string.topup_by_phone));
        // For example, an amount of "50000" is parsed to 50000.0, formatted by
        // AppUtils.formatPrice and inserted into the instruction text.
        tvAmount.setText(String.format(getString(R.string.phone_number_input_instruction_1), AppUtils.formatPrice(Double.parseDouble(amount))));
        etNumber.setText(CacheHelper.getInstance().getTopupPhoneNumber());
        etNumber.setText(phoneNumber);
    }

    @Override
    public void requestOtpCallback(boolean isSuccess, String errorMessage) {
        // Closed before either branch, so the loading dialog from onClickContinue goes away on
        // success and on failure.
        dismissLoadingDialog();

        if (isSuccess) {
            // The number is cached only after the OTP request succeeds and only if the box is
            // checked; an unchecked box leaves any earlier saved number in place.
            if (cbSaveNumber.isChecked()) CacheHelper.getInstance().saveTopupPhoneNumber(phoneNumber);
            //navigate to otp input fragment
            Fragment fragment = new PhoneOtpInputPresenter().getFragment();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_PHONE_NUMBER", phoneNumber);
            bundle.putString("KEY_AMOUNT", amount);
            fragment.setArguments(bundle);
            getBaseFragmentActivity().replace(fragment, PhoneOtpInputFragment.class.getSimpleName());
        } else {
            showErrorDialog(errorMessage);
        }
    }

    @OnClick(R.id.btnPositive)
    public void onClickContinue() {
        // The text is sent exactly as typed; no format check is made here.
        phoneNumber = etNumber.getText().toString();
        getPresenter().requestOtp(phoneNumber);
        showLoadingDialog();
    }

    @OnClick(R.id.btnNegative)
    public void onClickCancel() {
        self.onBackPressed();
    }
}
