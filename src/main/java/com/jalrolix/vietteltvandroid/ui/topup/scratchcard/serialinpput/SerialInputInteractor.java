/*
 * Charges a scratch card through the top-up service, using the access token, serial, PIN and
 * promotion id. The call runs on an IO thread and the result is delivered on the main thread.
 * Success passes the TopupResult with an empty message; an error passes null with the message from
 * ErrorHandler, so a null result always means failure.
 */
package com.jalrolix.vietteltvandroid.ui.topup.scratchcard.serialinpput;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Disposable from subscribe is not stored, so the CheckResult lint is suppressed.
 */
@SuppressLint("CheckResult")
public class SerialInputInteractor extends BaseFragmentInteractor<SerialInputContract.Presenter> implements SerialInputContract.Interactor {
    public SerialInputInteractor(SerialInputContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void chargeScard(String cardSerial, String cardPin, String promotionId) {
        WebServiceBuilder
                .getInstance().getTopupService().chargeScard(AuthManager.getInstance().getAccesToken(), cardSerial, cardPin, promotionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(topupResult -> getPresenter().chargeScardCallback(topupResult, ""),
                        throwable -> getPresenter().chargeScardCallback(null, ErrorHandler.getInstance().getMessage(throwable)));
    }
}
