/*
 * Handles the network side of the in-session password change. changePassword hashes the old and
 * new passwords and sends them. login signs in with the new password, saves the auth info, then
 * fetches, converts and caches the account info, and tells the presenter whether it worked. Both
 * requests are subscribed on the io scheduler, and their results arrive on the main thread.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.in;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.utils.AsSHA1;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class ChangePasswordWhenInInteractor
        extends BaseFragmentInteractor<ChangePasswordWhenInContract.Presenter>
        implements ChangePasswordWhenInContract.Interactor {

    public ChangePasswordWhenInInteractor(ChangePasswordWhenInContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void changePassword(String token, String phone, String oldPass, String newPass) {
        JsonObject body = new JsonObject();
        // Each password is hashed with HMAC-SHA1 over phone + password, keyed by the password
        // itself; login below uses the same formula with the user name.
        body.addProperty("current_password", AsSHA1.getInstance().encryptHmacSHA1(phone + oldPass, oldPass));
        body.addProperty("new_password", AsSHA1.getInstance().encryptHmacSHA1(phone + newPass, newPass));
        WebServiceBuilder.getInstance()
                .getAccountService()
                .changePassword(token, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            getPresenter().onSuccess();
                        },
                        throwable -> {
                            // Unlike login, a failure here goes through the base class's
                            // handleError.
                            handleError(throwable);
                        }
                );
    }

    @Override
    public void login(String user, String password, String clientID, DeviceReq device) {
        WebServiceBuilder.getInstance().getAccountService().login(new LoginRequest(user, AsSHA1.getInstance().encryptHmacSHA1(user + password, password), clientID, device))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap(loginResponse -> {
                    // Auth info is saved before the account request, which takes its token from
                    // AuthManager.
                    CacheHelper.getInstance().saveAuthInfo(LoginResponseDTO.convert(loginResponse));
                    // The inner flatMap with Single.just only converts the response into an
                    // AccountDTO.
                    return WebServiceBuilder.getInstance().getAccountService().getAccountInfo(AuthManager.getInstance().getAccesToken()).flatMap(account -> Single.just(AccountDTO.convert(account)));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            CacheHelper.getInstance().saveAccountInfo(result);
                            getPresenter().onLoginSuccess();
                        },
                        throwable -> {
                            // Any failure in the login, the auth save or the account fetch ends
                            // here, and the throwable is not passed on.
                            getPresenter().onLoginFailed();
                        }
                );
    }
}
