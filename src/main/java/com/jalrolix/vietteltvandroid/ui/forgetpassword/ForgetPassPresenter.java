/*
 * Validates what the user types at each reset step and builds request bodies whose "hash" field
 * comes from AsSHA1.encryptHmacSHA1 over fields joined without separators. Steps 1 and 2 key that
 * hash with WindmillConfiguration.secretKey. Each request goes to the interactor, mostly with the
 * AuthManager access token. Results come back through the callback methods, which dismiss the
 * loading dialog and move the view on: onRequestSuccess shows the code area, onVerifySuccess opens
 * step 3 and onResetSuccess hands the account id and new password to the view. Failures end in
 * accountNotExisted or onError.
 */
package com.jalrolix.vietteltvandroid.ui.forgetpassword;

import android.text.TextUtils;

import com.belretra.viettelottcommons.WindmillConfiguration;
import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.R;
import com.jalrolix.vietteltvandroid.base.activity.vipe.BaseActivityPresenter;
import com.jalrolix.vietteltvandroid.pojo.request.CreateAccountRequest;
import com.jalrolix.vietteltvandroid.pojo.request.ResetPasswordReq;
import com.jalrolix.vietteltvandroid.utils.AppUtils;
import com.jalrolix.vietteltvandroid.utils.AsSHA1;
import com.jalrolix.vietteltvandroid.utils.AuthManager;

/**
 * Drives the three-step password reset. Step 1 fills mCreateAccountRequest and step 2 adds to
 * it, and step 3 reads from it, so the steps must run in order on the same instance.
 */
public class ForgetPassPresenter extends BaseActivityPresenter<ForgetPassContract.View, ForgetPassContract.Interactor>
        implements ForgetPassContract.Presenter {
    /**
     * Holds the JSON key name, not the client id value; canChangePassword declares a local of the
     * same name that shadows it.
     */
    private static final String clientId = "client_id";
    /**
     * Collects the phone number, client id and codeToCreate over the steps; resetPassword copies
     * them into mResetPasswordReq.
     */
    private CreateAccountRequest mCreateAccountRequest;
    /**
     * One instance is reused, so each resetPassword call overwrites every field it sends.
     */
    private ResetPasswordReq mResetPasswordReq;
    /**
     * The plain new password, kept so onResetSuccess can pass it to the view after the request
     * returns.
     */
    private String mPassword;

    /**
     * Both requests are created once, so their fields live as long as the presenter.
     */
    public ForgetPassPresenter() {
        mCreateAccountRequest = new CreateAccountRequest();
        mResetPasswordReq = new ResetPasswordReq();
    }

    @Override
    public ForgetPassContract.Interactor initInteractor() {
        return new ForgetPassInteractor(this);
    }

    // Step 1 - forget password
    @Override
    public void doCheckAccount(String phoneNumber) {
        // Only the length is checked, not the digits: "0912345678" (10 chars) passes, while 9 or
        // 12 characters show the message without opening the loading dialog.
        if (TextUtils.isEmpty(phoneNumber) || phoneNumber.length() < 10 || phoneNumber.length() > 11) {
            getView().showAnnouncement(getContext().getString(R.string.invalid_phone_number));
            return;
        }
        getView().showLoadingDialog();

        // These are stored before the check runs, so they stay set even when the account turns out
        // not to exist.
        mCreateAccountRequest.id = phoneNumber;
        mCreateAccountRequest.phoneNumber = phoneNumber;
        mCreateAccountRequest.clientId = WindmillConfiguration.clientId;

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", phoneNumber);
        jsonObject.addProperty(clientId, WindmillConfiguration.clientId);

        // The hash input is the phone number followed by the client id; swapping them changes the
        // hash.
        String data = phoneNumber + WindmillConfiguration.clientId;
        String hash = AsSHA1.getInstance().encryptHmacSHA1(data, WindmillConfiguration.secretKey);
        jsonObject.addProperty("hash", hash);

        // The loading dialog opened above stays up until accountNotExisted, onRequestSuccess or
        // onError dismisses it.
        getInteractor().checkAccount(AuthManager.getInstance().getAccesToken(), jsonObject);
    }

    /**
     * Reads the phone number stored by doCheckAccount, so it is null if step 1 never ran. It shows
     * no loading dialog of its own. Its hash order is client id, device id, phone.
     */
    @Override
    public void canChangePassword() {
        String deviceId = WindmillConfiguration.deviceId;
        String clientId = WindmillConfiguration.clientId;

        JsonObject bodyRequest = new JsonObject();
        bodyRequest.addProperty("phone_no", mCreateAccountRequest.phoneNumber);
        bodyRequest.addProperty("device_udid", deviceId);
        bodyRequest.addProperty("client_id", clientId);

        String data = WindmillConfiguration.clientId
                + deviceId
                + mCreateAccountRequest.phoneNumber;
        String hashCode = AsSHA1.getInstance().encryptHmacSHA1(data, WindmillConfiguration.secretKey);
        bodyRequest.addProperty("hash", hashCode);

        getInteractor().requestAuthenticationCode(AuthManager.getInstance().getAccesToken(), bodyRequest);
    }

    @Override
    public void accountNotExisted() {
        getView().dismissLoadingDialog();
        getView().showAnnouncement(getContext().getString(R.string.not_existed_account));
    }

    @Override
    public void onRequestSuccess() {
        getView().dismissLoadingDialog();
        getView().showAuthenticationArea();
    }
    // End step 1

    // Step 2 - authentication code
    @Override
    public void doVerifyAuthenticationCode(String authenticationCode) {
        // The code must be exactly six characters; "12345" or "1234567" is rejected before any
        // request is made.
        if (TextUtils.isEmpty(authenticationCode) || authenticationCode.length() != 6) {
            getView().showAnnouncement(getContext().getString(R.string.invalid_code));
            return;
        }

        getView().showLoadingDialog();

        // The hash order here is phone, code, client id.
        String data = mCreateAccountRequest.phoneNumber + authenticationCode + WindmillConfiguration.clientId;
        String hashCode = AsSHA1.getInstance().encryptHmacSHA1(data, WindmillConfiguration.secretKey);

        JsonObject bodyRequest = new JsonObject();
        bodyRequest.addProperty("phone_no", mCreateAccountRequest.phoneNumber);
        bodyRequest.addProperty("client_id", WindmillConfiguration.clientId);
        bodyRequest.addProperty("code", authenticationCode);
        bodyRequest.addProperty("hash", hashCode);
        getInteractor().verifyAuthenticationCode(AuthManager.getInstance().getAccesToken(), bodyRequest);
    }

    @Override
    public void onVerifySuccess(String codeToCreate) {
        getView().dismissLoadingDialog();
        // Saved so that resetPassword can send it as codeToCreate.
        mCreateAccountRequest.codeToCreate = codeToCreate;
        getView().moveToStep3();
    }
    // End step 2

    // Step 3 - new password
    @Override
    public void resetPassword(String newPassword, String verifyPassword) {
        // Only verifyPassword is tested for emptiness. Because newPassword must equal it, an empty
        // or null new password also fails, at the match check.
        if (TextUtils.isEmpty(verifyPassword)) {
            getView().showAnnouncement(getContext().getString(R.string.password_alert));
            return;
        }
        if (!verifyPassword.equals(newPassword)) {
            getView().showAnnouncement(getContext().getString(R.string.password_not_match_alert));
            return;
        }
        getView().showLoadingDialog();

        mResetPasswordReq.id = mCreateAccountRequest.id;
        mResetPasswordReq.clientId = mCreateAccountRequest.clientId;
        mResetPasswordReq.codeToCreate = mCreateAccountRequest.codeToCreate;

        String encryptData = mResetPasswordReq.id + newPassword;
        // The key for this value is the new password itself, and the data is the id followed by
        // that same password.
        mResetPasswordReq.encryptedPassword = AsSHA1.getInstance().encryptHmacSHA1(encryptData, newPassword);

        // The hash order is client id, codeToCreate, id, then the encrypted password computed just
        // above.
        String hashData = mResetPasswordReq.clientId
                + mResetPasswordReq.codeToCreate
                + mResetPasswordReq.id
                + mResetPasswordReq.encryptedPassword;
        mResetPasswordReq.hash = AsSHA1.getInstance().encryptHmacSHA1(hashData, WindmillConfiguration.secretKey);

        mPassword = newPassword;

        // Unlike steps 1 and 2, this call passes no access token.
        getInteractor().resetPassword(mResetPasswordReq);
    }

    @Override
    public void onResetSuccess() {
        getView().dismissLoadingDialog();
        getView().showMessage(getContext().getString(R.string.password_reset_successful));
        // Passes the phone number stored as id in step 1, together with the plain password saved
        // in resetPassword.
        getView().resetPassSuccess(mResetPasswordReq.id, mPassword);
    }
    // End step 3

    @Override
    public void onError(String errorCode) {
        getView().dismissLoadingDialog();
        // The error code is used as the name of a string resource, which AppUtils looks up to get
        // the message shown.
        getView().showAnnouncement(AppUtils.getStringResourceByName(getContext(), errorCode));
    }
}
