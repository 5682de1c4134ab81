/*
 * Declares the roles of the OTP step of phone top-up. The view drives charging and OTP resend
 * through the presenter, the interactor performs both requests, and each result comes back through
 * a callback on the presenter and then on the view.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.otpinput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.response.TopupResult;

public class PhoneOtpInputContract{
    interface Interactor extends FragmentContract.Interactor<Presenter> {
        /**
         * hash is a signature the fragment computes over the phone number, OTP and amount. The
         * other arguments are passed on to the service as given.
         */
        void chargePhone(String phoneNumber, String otp, String topupAmount, int bonusRate, int bonusAmount, String promotionId, String hash);
        void requestOtp(String phoneNumber);
    }

    interface Presenter extends  FragmentContract.Presenter<View, Interactor> {
        void chargePhone(String phoneNumber, String otp, String topupAmount, int bonusRate, int bonusAmount, String promotionId, String hash);
        void chargePhoneCallback(TopupResult topupResult, String message);
        void requestOtp(String phoneNumber);
        /**
         * success is false only when the request fails, and message then carries the error text.
         */
        void requestOtpCallback(boolean success, String message);
    }

    interface View extends FragmentContract.View<Presenter> {
        void chargePhoneCallback(TopupResult topupResult, String message);
        void requestOtpCallback(boolean success, String message);
    }
}
