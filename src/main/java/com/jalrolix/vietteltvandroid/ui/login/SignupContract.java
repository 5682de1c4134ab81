/*
 * Declares the roles of the signup flow without any behaviour: the view, a presenter that takes
 * user actions and receives results, and an interactor that makes the requests. The presenter's
 * verify, create and login steps pass data between one another, such as the token from
 * verification. Every request parameter besides a few plain fields is a Gson JsonObject, so the
 * shape of the payload is set by the implementing classes.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import com.google.gson.JsonObject;
import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;
import com.jalrolix.vietteltvandroid.pojo.request.CreateAccountRequest;

public interface SignupContract {
    /**
     * Screen-side operations that the presenter calls to show messages, move between steps and
     * report the login outcome.
     */
    interface View extends FragmentContract.View<Presenter> {
        void showAnnouncement(String announcement);

        void showAuthenticationArea();

        void moveToStep3();

        void loginSuccess();

        void loginFailed();
    }

    /**
     * Mixes actions started by the view, such as doCheckAccount and doCreateAccount, with
     * callbacks the interactor invokes when a request finishes.
     */
    interface Presenter extends FragmentContract.Presenter<SignupContract.View, SignupContract.Interactor> {
        void doCheckAccount(String account);

        void accountExisted();

        void canCreateAccount();

        void onRequestSuccess();

        void onError(String message);

        void doVerifyAuthenticationCode(String code);

        /**
         * The token received here is kept and sent with the request that doCreateAccount makes.
         */
        void onVerifySuccess(String token);

        void doCreateAccount(String password, String confirmedPassword);

        void onCreateSuccess();

        void onLoginSuccess(LoginResponseDTO response);

        void onLoginFailed();

        void onFetchAccountInfoSuccess(AccountDTO account);
    }

    /**
     * Network operations. Results come back through the presenter methods rather than as return
     * values.
     */
    interface Interactor extends FragmentContract.Interactor<SignupContract.Presenter> {

        void checkAccount(String account, JsonObject params);

        void requestAuthenticationCode(String phoneNumber, JsonObject params);

        void verifyAuthenticationCode(String token, JsonObject params);

        void createAccount(CreateAccountRequest request);

        void login(String username, String password, String clientId, DeviceReq device);

        void fetchAccountInfo(String tvAccessToken);
    }
}
