/*
 * Sends the OTP request for a phone number to the top-up service with the current access token.
 * The call runs on an IO thread and its outcome is delivered on the main thread. Success reports
 * true with an empty message; any error reports false with the message ErrorHandler gives for it.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.phonenumberinput;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Disposable returned by subscribe is not stored, so the CheckResult lint is suppressed.
 */
@SuppressLint("CheckResult")
public class PhoneNumberInputInteractor extends BaseFragmentInteractor<PhoneNumberInputContract.Presenter> implements PhoneNumberInputContract.Interactor {
    public PhoneNumberInputInteractor(PhoneNumberInputContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void requestOtp(final String phoneNumber) {
        WebServiceBuilder
                .getInstance().getTopupService().requestOtp(AuthManager.getInstance().getAccesToken(), phoneNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> getPresenter().requestOtpCallback(true, ""),
                        throwable -> getPresenter().requestOtpCallback(false, ErrorHandler.getInstance().getMessage(throwable)));
    }
}
