/*
 * Sends the four account-service requests of the reset flow and turns each reply into a presenter
 * callback. Each request runs on the RxJava io scheduler and is observed on the Android main
 * thread, so the presenter can update views directly. Every failure is logged, turned into a
 * message by ErrorHandler, and passed to onError.
 */
package com.jalrolix.vietteltvandroid.ui.forgetpassword;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityInteractor;
import com.jalrolix.vietteltvandroid.pojo.request.ResetPasswordReq;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The subscriptions returned by subscribe are not kept, so the CheckResult lint warning is
 * suppressed.
 */
@SuppressLint("CheckResult")
public class ForgetPassInteractor extends BaseActivityInteractor<ForgetPassContract.Presenter>
        implements ForgetPassContract.Interactor {

    public ForgetPassInteractor(ForgetPassContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void checkAccount(String bearer, JsonObject accountName) {
        WebServiceBuilder.getInstance().getAccountService().checkAccount(bearer, accountName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // A true "result" leads to canChangePassword and false leads to
                    // accountNotExisted. If the key is missing, no callback runs at all. An
                    // exception from reading or parsing the body goes to the error consumer below.
                    JsonParser parser = new JsonParser();
                    JsonObject jo = parser.parse(responseBody.string()).getAsJsonObject();
                    if (jo.has("result")) {
                        if (jo.get("result").getAsBoolean()) {
                            getPresenter().canChangePassword();
                        } else {
                            getPresenter().accountNotExisted();
                        }
                    }
                }, throwable -> {
                    Logger.logException(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void requestAuthenticationCode(String bearer, JsonObject username) {
        WebServiceBuilder.getInstance().getAccountService().requestAuthenticationCode(bearer, username)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> getPresenter().onRequestSuccess(), throwable -> {
                    Logger.logException(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void verifyAuthenticationCode(String bearer, JsonObject verifyCode) {
        WebServiceBuilder.getInstance().getAccountService().verifyAuthenticationCode(bearer, verifyCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(verifyAuthenticationResponse -> getPresenter().onVerifySuccess(verifyAuthenticationResponse.codeToCreate), throwable -> {
                    Logger.logException(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void resetPassword(ResetPasswordReq passwordReq) {
        WebServiceBuilder.getInstance().getAccountService().resetPassword(passwordReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> getPresenter().onResetSuccess(), throwable -> {
                    Logger.logException(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }
}
