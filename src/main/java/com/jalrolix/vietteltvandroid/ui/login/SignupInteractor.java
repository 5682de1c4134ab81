/*
 * Runs the signup and login network calls for the presenter through the account service from
 * WebServiceBuilder. Each call subscribes on the io scheduler and delivers on the Android main
 * thread, so presenter callbacks always run on the UI thread. Success goes to a callback named for
 * the call. The four signup calls log failures and pass ErrorHandler's message to onError, while
 * login and account-info failures go to onLoginFailed. The subscriptions are not stored, so a
 * started call runs to its end.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;
import com.jalrolix.vietteltvandroid.pojo.request.CreateAccountRequest;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.Logger;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * CheckResult is suppressed because the Disposable returned by each subscribe is discarded.
 */
@SuppressLint("CheckResult")
public class SignupInteractor extends BaseFragmentInteractor<SignupContract.Presenter>
        implements SignupContract.Interactor {

    public SignupInteractor(SignupContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void checkAccount(String token, JsonObject body) {
        WebServiceBuilder.getInstance().getAccountService()
                .checkAccount(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // Any error thrown while reading or parsing the body inside this consumer is
                    // routed by RxJava to the error consumer below. A false result means no
                    // account exists, so signup can continue, and a true result means the account
                    // is taken. A body without a result key triggers no callback.
                    JsonObject jsonObject = new JsonParser().parse(res.string()).getAsJsonObject();
                    if (jsonObject.has("result")) {
                        boolean result = jsonObject.get("result").getAsBoolean();
                        if (!result) {
                            getPresenter().canCreateAccount();
                        } else {
                            getPresenter().accountExisted();
                        }
                    }
                }, throwable -> {
                    Logger.logException(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void requestAuthenticationCode(String token, JsonObject body) {
        WebServiceBuilder.getInstance().getAccountService()
                .requestAuthenticationCode(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The response content is not read; any successful emission counts as the code
                    // having been sent.
                    getPresenter().onRequestSuccess();
                }, throwable -> {
                    Logger.logException(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void verifyAuthenticationCode(String key, JsonObject body) {
        WebServiceBuilder.getInstance().getAccountService()
                .verifyAuthenticationCode(key, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    // The code returned by verification is passed to the presenter as is, to be
                    // used later when the account is created.
                    String codeToCreate = res.codeToCreate;
                    getPresenter().onVerifySuccess(codeToCreate);
                }, throwable -> {
                    Logger.logException(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void createAccount(CreateAccountRequest request) {
        WebServiceBuilder.getInstance().getAccountService()
                .createAccount(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    getPresenter().onCreateSuccess();
                }, throwable -> {
                    Logger.logException(throwable);
                    getPresenter().onError(ErrorHandler.getInstance().getMessage(throwable));
                });
    }

    @Override
    public void login(String username, String password, String clientId, DeviceReq device) {
        WebServiceBuilder.getInstance().getAccountService()
                .login(new LoginRequest(username, password, clientId, device))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> {
                    // Failure is reported only when the token is missing and an error is present.
                    // For example, a null token with a null error goes to onLoginSuccess.
                    if (data.getAccessToken() == null && data.getError() != null) {
                        getPresenter().onLoginFailed();
                    } else {
                        getPresenter().onLoginSuccess(LoginResponseDTO.convert(data));
                    }
                }, error -> getPresenter().onLoginFailed());
    }

    @Override
    public void fetchAccountInfo(String authorization) {
        WebServiceBuilder.getInstance()
                .getAccountService()
                .getAccountInfo(authorization)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> getPresenter().onFetchAccountInfoSuccess(AccountDTO.convert(data)),
                        error -> getPresenter().onLoginFailed());
    }
}
