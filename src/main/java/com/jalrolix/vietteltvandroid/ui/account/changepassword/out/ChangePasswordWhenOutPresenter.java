/*
 * Builds the signed request bodies for each step of resetting a forgotten password and hands them
 * to the interactor. It shows a loading dialog before a request and dismisses it in the matching
 * success or failure callback. The reset request is kept in a field so that doLogin can rebuild
 * the login from it.
 */
package com.jalrolix.vietteltvandroid.ui.account.changepassword.out;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.request.LoginRequest;
import com.jalrolix.vietteltvandroid.pojo.request.ResetPasswordReq;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.AsSHA1;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.DeviceUtils;

public class ChangePasswordWhenOutPresenter
        extends BaseActivityPresenter<ChangePasswordWhenOutContract.View, ChangePasswordWhenOutContract.Interactor>
        implements ChangePasswordWhenOutContract.Presenter {

    /**
     * Set by doResetPassword and read by doLogin, so calling doLogin before any reset throws
     * NullPointerException.
     */
    private ResetPasswordReq resetPasswordReq;

    @Override
    public ChangePasswordWhenOutContract.Interactor initInteractor() {
        return new ChangePasswordWhenOutInteractor(this);
    }

    @Override
    public void doCheckPhoneNumber(String phoneNumber) {
        getView().showLoadingDialog();
        String clientId = WindmillConfiguration.clientId;
        String deviceUdid = WindmillConfiguration.deviceId;

        JsonObject checkAccount = new JsonObject();
        checkAccount.addProperty("id", phoneNumber);
        checkAccount.addProperty("client_id", clientId);
        // Each hash is an HMAC-SHA1 keyed with WindmillConfiguration.secretKey over the fields
        // joined in a fixed order, so changing that order or any field changes the hash that is
        // sent.
        checkAccount.addProperty("hash", AsSHA1.getInstance().encryptHmacSHA1(phoneNumber + clientId, WindmillConfiguration.secretKey));


        JsonObject reqAccountReq = new JsonObject();
        reqAccountReq.addProperty("phone_no", phoneNumber);
        reqAccountReq.addProperty("device_udid", deviceUdid);
        reqAccountReq.addProperty("client_id", clientId);
        // This hash joins client id, device id and phone number in that order, which differs from
        // the order in the check hash above.
        reqAccountReq.addProperty("hash", AsSHA1.getInstance().encryptHmacSHA1(clientId + deviceUdid + phoneNumber, WindmillConfiguration.secretKey));

        // The current access token from AuthManager is sent with both calls.
        String token = AuthManager.getInstance().getAccesToken();
        getInteractor().checkPhoneNumber(token, checkAccount, reqAccountReq);
    }

    @Override
    public void checkPhoneNumberSuccess() {
        getView().dismissLoadingDialog();
        getView().goToStep2();
    }

    @Override
    public void checkPhoneNumberFailed(String errorMsg) {
        getView().dismissLoadingDialog();
        getView().showErrorMessage(errorMsg);
    }

    @Override
    public void doResetPassword(String phoneNumber, String authenticationCode, String newPassword) {
        String clientId = WindmillConfiguration.clientId;
        resetPasswordReq = new ResetPasswordReq();
        resetPasswordReq.id = phoneNumber;
        // The password is never sent as typed: it is an HMAC-SHA1 of the phone number plus the new
        // password, keyed by the new password itself.
        resetPasswordReq.encryptedPassword = AsSHA1.getInstance().encryptHmacSHA1(phoneNumber + newPassword, newPassword);
        
        resetPasswordReq.codeToCreate = authenticationCode;
        resetPasswordReq.clientId = clientId;
        // The request hash covers encryptedPassword, so it can only be computed after that field
        // is set.
        resetPasswordReq.hash = AsSHA1.getInstance().encryptHmacSHA1(clientId + authenticationCode + phoneNumber + resetPasswordReq.encryptedPassword, WindmillConfiguration.secretKey);
        getView().showLoadingDialog();

        getInteractor().resetPassword(resetPasswordReq);
    }

    public void doLogin(){
        // Reuses the id, encrypted password and client id from the stored reset request, together
        // with the current device object.
        LoginRequest loginRequest = new LoginRequest(resetPasswordReq.id, resetPasswordReq.encryptedPassword,
                resetPasswordReq.clientId, DeviceUtils.getDeviceObject());
        getInteractor().doLogin(loginRequest);
    }

    @Override
    public void onLoginSuccess() {
        getView().dismissLoadingDialog();
        getView().resetPasswordSuccess();
    }

    @Override
    public void onFetchPacksSuccess(AccountDTO mAccount, LoginResponseDTO mAuthInfo) {
        getView().onFetchPacksSuccess(mAccount, mAuthInfo);
    }

    @Override
    public void onLoginFailed() {
        getView().dismissLoadingDialog();
        // Reads the message code left on ErrorHandler by the interactor's failed call.
        getView().showErrorMessage(ErrorHandler.getInstance().getMessageCode());
    }

    @Override
    public void switchDevice(String token, SwitchDeviceRequest request) {
        getInteractor().switchDevice(token, request);
    }

    @Override
    public void switchDeviceCallback(LoginResponseDTO loginResponseDTO) {
        getView().switchDeviceCallback(loginResponseDTO);
    }
}
