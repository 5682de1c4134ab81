/*
 * Declares the view, interactor and presenter roles for the phone-number password reset, with the
 * presenter typed over both the view and the interactor. The view sends user input to the
 * presenter and receives results through its callbacks.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.out;

import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.pojo.request.ResetPasswordReq;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;

public interface ChangePasswordWhenOutContract {

    /**
     * The activity implements these callbacks; showErrorMessage takes the name of a string
     * resource.
     */
    interface View extends ActivityContract.View<Presenter> {
        void goToStep2();
        void onFetchPacksSuccess(AccountDTO loginAccount, LoginResponseDTO loginResponseDTO);
        void switchDeviceCallback(LoginResponseDTO loginResponseDTO);
        void showErrorMessage(String err);
        void resetPasswordSuccess();
    }

    /**
     * Requests for the phone-number check, device switch, login and password reset.
     */
    interface Interactor extends ActivityContract.Interactor<Presenter> {
        void checkPhoneNumber(String path, JsonObject data, JsonObject jsonExtra);
        void switchDevice(String accessToken, SwitchDeviceRequest switchDeviceRequest);
        void doLogin(LoginRequest loginRequest);
        void resetPassword(ResetPasswordReq requestModel);
    }

    /**
     * Entry points the view calls (doCheckPhoneNumber, switchDevice, doResetPassword), plus
     * success and failure hooks, several of which share names with the view callbacks.
     */
    interface Presenter extends ActivityContract.Presenter<View, Interactor> {
        void doCheckPhoneNumber(String msisdn);
        void checkPhoneNumberSuccess();
        void checkPhoneNumberFailed(String err);
        void switchDevice(String accessToken, SwitchDeviceRequest switchDeviceRequest);
        void onFetchPacksSuccess(AccountDTO loginAccount, LoginResponseDTO loginResponseDTO);
        void onLoginSuccess();
        void onLoginFailed();
        void doResetPassword(String phoneNumber, String authenticationCode, String newPassword);
        void switchDeviceCallback(LoginResponseDTO loginResponseDTO);
    }
}
