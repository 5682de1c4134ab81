/*
 * Defines the view, presenter and interactor roles of the password-reset screen. The view forwards
 * user input to the presenter, the presenter calls the interactor for network work, and the
 * interactor reports back through the presenter's callbacks, which then drive the view's step
 * changes.
 */
package com.jalrolix.vietteltvandroid.ui.forgetpassword;

import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.base.activity.vipe.ActivityContract;
import com.jalrolix.vietteltvandroid.pojo.request.ResetPasswordReq;

public interface ForgetPassContract {

    interface View extends ActivityContract.View<Presenter> {
        void showAuthenticationArea();

        void showAnnouncement(String mess);

        void moveToStep3();

        void resetPassSuccess(String phoneNumber, String password);
    }

    interface Presenter extends ActivityContract.Presenter<View, Interactor> {
        /**
         * doCheckAccount, doVerifyAuthenticationCode and resetPassword are the view's requests.
         * The remaining methods are the outcomes the interactor reports.
         */
        void doCheckAccount(String phoneNumber);

        void accountNotExisted();

        void canChangePassword();

        void doVerifyAuthenticationCode(String verifyCode);

        void onVerifySuccess(String createCode);

        void onRequestSuccess();

        void resetPassword(String pass, String rePass);

        void onResetSuccess();

        void onError(String mess);
    }

    interface Interactor extends ActivityContract.Interactor<Presenter> {
        /**
         * The first three calls take a bearer string and a JSON body, while resetPassword takes a
         * ResetPasswordReq.
         */
        void checkAccount(String bearer, JsonObject accountName);

        void requestAuthenticationCode(String bearer, JsonObject username);

        void verifyAuthenticationCode(String bearer, JsonObject verifyCode);

        void resetPassword(ResetPasswordReq passwordReq);
    }
}
