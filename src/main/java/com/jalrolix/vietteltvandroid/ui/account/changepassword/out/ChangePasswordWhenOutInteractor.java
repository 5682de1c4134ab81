/*
 * Runs the network side of resetting a forgotten password for a signed-out user. It first checks
 * the phone number and requests a code, then resets the password, logs in, loads the account and
 * loads service packs, each step starting from the success handler of the step before. Work runs
 * on the io scheduler, and results come back to the presenter on the Android main thread.
 * mAuthInfo and mLoginAccount carry the login and account results forward to the final
 * onFetchPacksSuccess call, so they only hold values once that chain has run.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.out;

import android.annotation.SuppressLint;

import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.pojo.request.ResetPasswordReq;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class ChangePasswordWhenOutInteractor extends BaseActivityInteractor<ChangePasswordWhenOutContract.Presenter>
        implements ChangePasswordWhenOutContract.Interactor {

    /**
     * Set from a login response in resetPassword or doLogin; getAccountInfo and fetchPacks reuse
     * its access token.
     */
    private LoginResponseDTO mAuthInfo;
    /**
     * Set by getAccountInfo and handed to the presenter together with mAuthInfo after packs load.
     */
    private AccountDTO mLoginAccount;

    public ChangePasswordWhenOutInteractor(ChangePasswordWhenOutContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void checkPhoneNumber(String token, JsonObject checkAccountReq, JsonObject requestAuthCodeReq) {
        // The account check's response body is ignored. flatMap starts the authentication code
        // request only once the check succeeds, so a failure in either call reaches the one error
        // handler.
        WebServiceBuilder.getInstance().getAccountService()
                .checkAccount(token, checkAccountReq)
                .subscribeOn(Schedulers.io())
                .flatMap(responseBody ->
                        WebServiceBuilder.getInstance().getAccountService().requestAuthenticationCode(token, requestAuthCodeReq))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    getPresenter().checkPhoneNumberSuccess();
                }, throwable -> {
                    // handleError must run before the message code is read, because the code comes
                    // from the same shared ErrorHandler instance.
                    ErrorHandler errorHandler = ErrorHandler.getInstance();
                    errorHandler.handleError(throwable);
                    getPresenter().checkPhoneNumberFailed(ErrorHandler.getInstance().getMessageCode());
                });
    }

    @Override
    public void resetPassword(ResetPasswordReq resetPasswordReq) {
        WebServiceBuilder.getInstance().getAccountService().resetPassword(resetPasswordReq)
                .subscribeOn(Schedulers.io())
                .flatMap(responseBody -> {
                    // Logs in with the same id, encrypted password and client id that were just
                    // sent in the reset, so a successful reset yields a session straight away.
                    LoginRequest loginRequest = new LoginRequest(resetPasswordReq.id, resetPasswordReq.encryptedPassword,
                            resetPasswordReq.clientId, DeviceUtils.getDeviceObject());
                    return WebServiceBuilder.getInstance().getAccountService().login(loginRequest);
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    LoginResponseDTO loginResponseDTO = LoginResponseDTO.convert(loginResponse);
                    mAuthInfo = loginResponseDTO;
                    getAccountInfo(mAuthInfo.getAccessToken());
                }, throwable -> {
                    ErrorHandler errorHandler = ErrorHandler.getInstance();
                    errorHandler.handleError(throwable);
                    // No message is passed here; the presenter reads the message code from
                    // ErrorHandler itself, which is why handleError runs first.
                    getPresenter().onLoginFailed();
                });
    }

    @Override
    public void doLogin(LoginRequest loginRequest) {
        WebServiceBuilder.getInstance().getAccountService().login(loginRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    LoginResponseDTO loginResponseDTO = LoginResponseDTO.convert(loginResponse);
                    mAuthInfo = loginResponseDTO;
                    getAccountInfo(mAuthInfo.getAccessToken());
                }, throwable -> {
                    ErrorHandler errorHandler = ErrorHandler.getInstance();
                    errorHandler.handleError(throwable);

                    // Unlike handleThrowable, this reports getMessage rather than getMessageCode.
                    getPresenter().onError(errorHandler.getCode(), ErrorHandler.getInstance().getMessage());
                });
    }

    /**
     * Loads the account for a fresh token and, on success, moves on to fetchPacks; a failure here
     * is reported to the presenter as a login failure.
     */
    private void getAccountInfo(String token) {
        WebServiceBuilder.getInstance().getAccountService().getAccountInfo(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(account -> {
                    AccountDTO accountDTO = AccountDTO.convert(account);
                    mLoginAccount = accountDTO;

                    fetchPacks(mAuthInfo.getAccessToken());
                }, throwable -> {
                    ErrorHandler.getInstance().handleError(throwable);
                    getPresenter().onLoginFailed();
                });
    }

    /**
     * Loads all service packs, purchased packs and full packages together. zip waits for all
     * three, so if any request fails, none of the results are kept and the error goes to
     * handleThrowable. On success the merged list is stored in ServicePacksManager and the
     * presenter gets the stored account and auth info, which are null unless a login chain set
     * them first.
     */
    public void fetchPacks(String token) {
        Single.zip(RemoteRepository.fetchAllServicePacks(token), RemoteRepository.fetchAllPurchasedPacks(token),
                RemoteRepository.fetchFullPackages(token),
                (allServicePacks, purchasedPacks, fullPackages) -> {
                    // Full packages are appended to the service pack list, so the merge below
                    // searches both kinds.
                    allServicePacks.addAll(fullPackages);

                    // Purchased packs are stored as received, before any merging.
                    ServicePacksManager.getInstance().setPurchasedPacks(purchasedPacks);

                    // Replace each purchased pack in the full list with its merged version
                    int count = allServicePacks.size();
                    // count is taken after the append, so it covers full packages, and the list
                    // size never changes because each match is removed and re-inserted at the same
                    // index. For example, [A, B, C] with a purchased B' becomes [A, mix(B, B'),
                    // C]. Only the first id match is replaced, and a purchased pack with no match
                    // is not added.
                    for (ProductDTO purchasedPack : purchasedPacks) {
                        for (int i = 0; i < count; i++)
                            if (allServicePacks.get(i).getId().equals(purchasedPack.getId())) {
                                ProductDTO productDTO = ProductDTO.mix(allServicePacks.get(i), purchasedPack);
                                allServicePacks.remove(i);
                                allServicePacks.add(i, productDTO);
                                break;
                            }
                    }
                    return allServicePacks;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(packDTOS -> {
                    ServicePacksManager.getInstance().setPacks(packDTOS);

                    getPresenter().onFetchPacksSuccess(mLoginAccount, mAuthInfo);
                }, throwable -> {
                    handleThrowable(throwable);
                });
    }

    @Override
    public void switchDevice(String accessToken, SwitchDeviceRequest request) {
        WebServiceBuilder.getInstance().getAccountService().switchDevice(accessToken, request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    // A null response produces no callback to the presenter.
                    if (loginResponse != null)
                        getPresenter().switchDeviceCallback(LoginResponseDTO.convert(loginResponse));
                }, throwable -> {
                    handleThrowable(throwable);
                });
    }

    /**
     * Shared error path for fetchPacks and switchDevice: it reports the error code together with
     * the message code.
     */
    private void handleThrowable(Throwable throwable) {
        ErrorHandler errorHandler = ErrorHandler.getInstance();
        errorHandler.handleError(throwable);

        getPresenter().onError(errorHandler.getCode(), ErrorHandler.getInstance().getMessageCode());
    }
}
