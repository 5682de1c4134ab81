/*
 * Declares the roles of the phone top-up OTP screen: the view asks the presenter for an OTP, the
 * presenter forwards the number to the interactor, and the result goes back through the presenter
 * to the view.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.phonenumberinput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;

public class PhoneNumberInputContract {

    interface View extends FragmentContract.View<Presenter> {
        void requestOtpCallback(boolean isSuccess, String errorMessage);
    }

    interface Presenter extends FragmentContract.Presenter<View, Interactor> {
        void requestOtp(final String phoneNumber);
        void requestOtpCallback(boolean isSuccess, String errorMessage);
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void requestOtp(final String phoneNumber);
    }
}
