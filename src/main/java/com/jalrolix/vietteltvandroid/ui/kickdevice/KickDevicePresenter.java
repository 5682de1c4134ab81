/*
 * Connects the kick-device fragment and interactor. initView and initInteractor create them,
 * switchDevice passes a request down, and switchDeviceCallback passes the result up to the view
 * unchanged.
 */
package com.jalrolix.vietteltvandroid.ui.kickdevice;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.LoginResponseDTO;
import com.jalrolix.vietteltvandroid.pojo.request.SwitchDeviceRequest;

public class KickDevicePresenter extends BaseFragmentPresenter<KickDeviceContract.View, KickDeviceContract.Interactor> implements KickDeviceContract.Presenter{

	@Override
	public KickDeviceContract.View initView() {
		// Each call creates a new fragment instance.
		return new KickDeviceFragment();
	}

	@Override
	public KickDeviceContract.Interactor initInteractor() {
		return new KickDeviceInteractor(this);
	}

    @Override
    public void switchDevice(String accessToken, SwitchDeviceRequest data) {
        getInteractor().switchDevice(accessToken, data);
    }

    @Override
    public void switchDeviceCallback(LoginResponseDTO loginResponse, String mess) {
        getView().switchDeviceCallback(loginResponse, mess);
    }
}
