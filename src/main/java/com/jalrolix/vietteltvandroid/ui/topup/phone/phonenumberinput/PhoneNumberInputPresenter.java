/*
 * Links the phone-number view and interactor. initInteractor and initView build the pair,
 * requestOtp passes the number down to the interactor, and requestOtpCallback passes the
 * interactor's result up to the view unchanged.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.phonenumberinput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;

public class PhoneNumberInputPresenter extends BaseFragmentPresenter<PhoneNumberInputContract.View, PhoneNumberInputContract.Interactor> implements PhoneNumberInputContract.Presenter {

    @Override
    public PhoneNumberInputContract.Interactor initInteractor() {
        return new PhoneNumberInputInteractor(this);
    }

    @Override
    public PhoneNumberInputContract.View initView() {
        return new PhoneNumberInputFragment();
    }

    @Override
    public void requestOtp(String phoneNumber) { getInteractor().requestOtp(phoneNumber);}

    @Override
    public void requestOtpCallback(boolean isSuccess, String errorMessage) {
        getView().requestOtpCallback(isSuccess, errorMessage);
    }
}
