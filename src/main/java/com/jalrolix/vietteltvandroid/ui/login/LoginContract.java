/*
 * Declares the sign-in flow's three roles: the View asks its Presenter for work, the Presenter
 * passes each request to the Interactor, and the results return through the Presenter's callback
 * methods to the matching View methods.
 */
package com.jalrolix.vietteltvandroid.ui.login;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.AccountDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.model.DeviceReq;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;

import java.util.List;

public interface LoginContract {
    /**
     * The first five methods start requests that the Interactor also declares; the remaining
     * methods receive the results of those requests.
     */
    interface Presenter extends FragmentContract.Presenter<View, Interactor> {

        void doLogin(String phoneNumb, String password, String clientId, DeviceReq deviceInfo);

        void fetchPacks(String token);

        void getAccountInfo(String token);

        void switchDevice(String accessToken, SwitchDeviceRequest request);

        void fetchExtraContents();

        void fetchExtraContentsSuccess();

        void loginCallback(LoginResponseDTO authInfo, String message);

        void getAccountInfoCallback(AccountDTO account, String message);

        /**
         * This callback takes the fetched product list, while the View's version takes no
         * argument; onError has no View counterpart.
         */
        void onFetchPacksSuccess(List<ProductDTO> list);

        void switchDeviceCallback(LoginResponseDTO loginInfo, String message);

        void onError(String message);
    }

    interface View extends FragmentContract.View<Presenter> {

        void loginCallback(LoginResponseDTO authInfo, String message);

        void getAccountInfoCallback(AccountDTO account, String message);

        void fetchExtraContentSuccess();

        void onFetchPacksSuccess();

        void switchDeviceCallback(LoginResponseDTO loginInfo, String message);
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {

        void doLogin(String phoneNumb, String password, String clientId, DeviceReq deviceInfo);

        void getAccountInfo(String token);

        void fetchPacks(String token);

        void switchDevice(String accessToken, SwitchDeviceRequest request);

        void fetchExtraContents();

    }
}
