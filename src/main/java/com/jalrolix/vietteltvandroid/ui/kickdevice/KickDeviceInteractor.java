/*
 * Calls the account service's switchDevice on the io scheduler and delivers the outcome on the
 * Android main thread to the presenter's switchDeviceCallback. A response or a thrown error is
 * mapped to either a converted LoginResponseDTO with an empty message, or null with an error
 * message.
 */
package com.jalrolix.vietteltvandroid.ui.kickdevice;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class KickDeviceInteractor extends BaseFragmentInteractor<KickDeviceContract.Presenter> implements KickDeviceContract.Interactor {

    public KickDeviceInteractor(KickDeviceContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void switchDevice(String accessToken, SwitchDeviceRequest data) {
        WebServiceBuilder.getInstance().getAccountService().switchDevice(accessToken, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(loginResponse -> {
                    // A failure requires both a missing access token and a present error. Any
                    // other response, including one with neither a token nor an error, is
                    // converted and reported as success. Thrown errors get their text from
                    // ErrorHandler.
                    if (loginResponse.getAccessToken() == null &&
                            loginResponse.getError() != null) {
                        getPresenter().switchDeviceCallback(null, loginResponse.getError().getMessage());
                    } else {
                        getPresenter().switchDeviceCallback(LoginResponseDTO.convert(loginResponse), "");
                    }
                }, throwable -> getPresenter().switchDeviceCallback(null, ErrorHandler.getInstance().getMessage(throwable)));
    }

}
