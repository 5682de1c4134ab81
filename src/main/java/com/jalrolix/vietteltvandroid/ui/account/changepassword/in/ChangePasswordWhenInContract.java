/*
 * Declares the view, interactor and presenter roles of the in-session change password screen. A
 * change runs onChangePassword, then changePassword, then onSuccess, then login, and finally
 * onLoginSuccess or onLoginFailed, which call the matching view method.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.in;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;

public interface ChangePasswordWhenInContract {
    interface View extends FragmentContract.View<Presenter> {
        void loginSuccess();
        void loginFailed();
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void changePassword(String accessToken, String phone, String oldPass, String newPass);
        /**
         * Used after a successful change to log in again with the new password.
         */
        void login(String phone, String password, String clientId, DeviceReq device);
    }

    interface Presenter extends FragmentContract.Presenter<View, Interactor> {
        void onError(String message);
        void onChangePassword(String oldPassword, String newPassword, String repeatNewPassword);
        void onSuccess();
        void onLoginSuccess();
        void onLoginFailed();
    }
}
