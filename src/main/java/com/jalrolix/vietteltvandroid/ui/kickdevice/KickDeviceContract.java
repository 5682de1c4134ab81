/*
 * Declares the three roles of the device-switch screen: the view asks the presenter to switch
 * devices, the presenter passes the request to the interactor, and the result comes back through
 * the presenter's switchDeviceCallback to the view's.
 */
package com.jalrolix.vietteltvandroid.ui.kickdevice;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;

public interface KickDeviceContract {
    interface Presenter extends FragmentContract.Presenter<View, Interactor> {
        void switchDevice(String accessToken, SwitchDeviceRequest data);
        void switchDeviceCallback(LoginResponseDTO loginResponse, String mess);
    }

    interface View extends FragmentContract.View<Presenter> {
        void switchDeviceCallback(LoginResponseDTO loginResponse, String mess);
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void switchDevice(String accessToken, SwitchDeviceRequest data);
    }
}
