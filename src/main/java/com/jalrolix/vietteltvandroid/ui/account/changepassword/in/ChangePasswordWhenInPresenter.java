/*
 * Presenter for the in-session password change. It keeps the new password in mPassword when a
 * change starts, so onSuccess can log in again with it. The loading dialog stays open from
 * onChangePassword until the login result or an error arrives. Both login results show the same
 * message; a failed login also clears the cached account info and closes the screen.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.in;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.CacheHelper;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;

public class ChangePasswordWhenInPresenter extends BaseFragmentPresenter<ChangePasswordWhenInContract.View, ChangePasswordWhenInContract.Interactor> implements ChangePasswordWhenInContract.Presenter {

    /**
     * Plain-text new password, set in onChangePassword and read in onSuccess.
     */
    private String mPassword;

    @Override
    public ChangePasswordWhenInContract.View initView() {
        return new ChangePasswordWhenInFragment();
    }

    @Override
    public ChangePasswordWhenInContract.Interactor initInteractor() {
        return new ChangePasswordWhenInInteractor(this);
    }

    @Override
    public void onChangePassword(String oldPassword, String newPassword, String repeatNewPassword) {
        mPassword = newPassword;
        getView().showLoadingDialog();
        // The phone number comes from the cached account info, which must be present; it also
        // feeds the password hashing.
        getInteractor().changePassword(AuthManager.getInstance().getAccesToken(), CacheHelper.getInstance().getAccountInfo().getCellphone(), oldPassword, newPassword);
    }

    @Override
    public void onSuccess() {
        getInteractor().login(CacheHelper.getInstance().getAccountInfo().getCellphone(), mPassword, WindmillConfiguration.clientId, DeviceUtils.getDeviceObject());
    }

    @Override
    public void onError(String message) {
        // Only closes the dialog; no message is shown for the error.
        getView().dismissLoadingDialog();
    }

    @Override
    public void onLoginSuccess() {
        getView().dismissLoadingDialog();
        getView().loginSuccess();
        getView().showMessage("Đổi mật khẩu thành công");
    }

    @Override
    public void onLoginFailed() {
        getView().dismissLoadingDialog();
        // The cached account info is cleared before the view closes the activity.
        CacheHelper.getInstance().clearAccountInfo();
        getView().showMessage("Đổi mật khẩu thành công");
        getView().loginFailed();
    }
}
