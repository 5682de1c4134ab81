/*
 * Performs the two network calls of the OTP step: charging the phone and requesting a new OTP,
 * each with the current access token. Both run on the io scheduler and report to the presenter on
 * the Android main thread. They pass an empty message on success and an ErrorHandler message on
 * failure.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.otpinput;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class PhoneOtpInputInteractor extends BaseFragmentInteractor<PhoneOtpInputContract.Presenter> implements PhoneOtpInputContract.Interactor {
    public PhoneOtpInputInteractor(PhoneOtpInputContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void chargePhone(String phoneNumber, String otp, String topupAmount, int bonusRate, int bonusAmount, String promotionId, String hash) {
        // The arguments follow the access token in the order they were received; none are checked
        // here.
        WebServiceBuilder.getInstance().getTopupService().chargePhone(AuthManager.getInstance().getAccesToken(), phoneNumber, otp,
                topupAmount, bonusRate, bonusAmount, promotionId, hash)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(topupResult -> {
                    // The service reply is forwarded unchanged, and the view treats any non-null
                    // result as a successful charge.
                    getPresenter().chargePhoneCallback(topupResult, "");
                }, throwable -> {
                    getPresenter().chargePhoneCallback(null, ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void requestOtp(String phoneNumber) {
        WebServiceBuilder.getInstance().getTopupService().requestOtp(AuthManager.getInstance().getAccesToken(), phoneNumber)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The response body is ignored; reaching the success callback alone counts as
                    // success.
                    getPresenter().requestOtpCallback(true, "");
                }, throwable -> {
                    getPresenter().requestOtpCallback(false, ErrorHandler.getInstance().getMessage(throwable));
                });
    }
}
