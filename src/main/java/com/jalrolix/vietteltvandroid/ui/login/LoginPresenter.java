/*
 * Presenter for the login screen, standing between the fragment and LoginInteractor. Each request
 * method shows the view's loading dialog and then delegates to the interactor. The matching
 * callback dismisses the dialog and forwards the result to the view. onError only dismisses the
 * dialog, so the view is not told about the failure.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;

import java.util.List;

public class LoginPresenter extends BaseFragmentPresenter<LoginContract.View, LoginContract.Interactor> implements LoginContract.Presenter {

    /**
     * Returns the fragment from LoginFragment.getInstance instead of creating a new view.
     */
    @Override
    public LoginContract.View initView() {
        return LoginFragment.getInstance();
    }

    @Override
    public LoginContract.Interactor initInteractor() {
        return new LoginInteractor(this);
    }

    /**
     * Each request shows the loading dialog here, and its callback or onError dismisses it, so
     * every interactor call must end in exactly one of them.
     */
    @Override
    public void doLogin(String phoneNumber, String password, String clientId, DeviceReq device) {
        getView().showLoadingDialog();
        getInteractor().doLogin(phoneNumber, password, clientId, device);
    }

    @Override
    public void loginCallback(LoginResponseDTO loginResponse, String message) {
        getView().dismissLoadingDialog();
        getView().loginCallback(loginResponse, message);
    }

    @Override
    public void getAccountInfo(String accessToken) {
        getView().showLoadingDialog();
        getInteractor().getAccountInfo(accessToken);
    }

    @Override
    public void getAccountInfoCallback(AccountDTO account, String message) {
        getView().dismissLoadingDialog();
        getView().getAccountInfoCallback(account, message);
    }

    @Override
    public void switchDevice(String accessToken, SwitchDeviceRequest request) {
        getView().showLoadingDialog();
        getInteractor().switchDevice(accessToken, request);
    }

    @Override
    public void switchDeviceCallback(LoginResponseDTO loginResponse, String message) {
        getView().dismissLoadingDialog();
        getView().switchDeviceCallback(loginResponse, message);
    }

    @Override
    public void fetchPacks(String accessToken) {
        getView().showLoadingDialog();
        getInteractor().fetchPacks(accessToken);
    }

    @Override
    public void onFetchPacksSuccess(List<ProductDTO> packs) {
        getView().dismissLoadingDialog();
        getView().onFetchPacksSuccess();
    }

    @Override
    public void onError(String message) {
        getView().dismissLoadingDialog();
    }

    @Override
    public void fetchExtraContents() {
        getView().showLoadingDialog();
        getInteractor().fetchExtraContents();
    }

    @Override
    public void fetchExtraContentsSuccess() {
        getView().dismissLoadingDialog();
        getView().fetchExtraContentSuccess();
    }
}
