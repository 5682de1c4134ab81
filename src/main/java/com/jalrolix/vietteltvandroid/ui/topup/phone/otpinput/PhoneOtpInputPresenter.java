/*
 * Passes the OTP step's charge and resend requests from the fragment to the interactor it creates,
 * and relays each result back to the view unchanged. Unlike the amount-selection presenter, it
 * does not manage the loading dialog; the fragment opens and closes that itself.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.otpinput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.response.TopupResult;

public class PhoneOtpInputPresenter extends BaseFragmentPresenter<PhoneOtpInputContract.View, PhoneOtpInputContract.Interactor> implements PhoneOtpInputContract.Presenter {

    @Override
    public PhoneOtpInputContract.Interactor initInteractor() {
        return new PhoneOtpInputInteractor(this);
    }

    @Override
    public PhoneOtpInputContract.View initView() {
        return new PhoneOtpInputFragment();
    }

    @Override
    public void chargePhone(String phoneNumber, String otp, String topupAmount, int bonusRate, int bonusAmount, String promotionId, String hash) {
        // No checks are made here, so an empty OTP or a null phone number goes straight to the
        // interactor.
        getInteractor().chargePhone(phoneNumber, otp, topupAmount, bonusRate, bonusAmount, promotionId, hash);
    }

    @Override
    public void chargePhoneCallback(TopupResult topupResult, String message) {
        // The interactor calls this on the main thread, so the view can update widgets directly.
        getView().chargePhoneCallback(topupResult, message);
    }

    @Override
    public void requestOtp(String phoneNumber) {
        getInteractor().requestOtp(phoneNumber);
    }

    @Override
    public void requestOtpCallback(boolean success, String message) {
        getView().requestOtpCallback(success, message);
    }
}
