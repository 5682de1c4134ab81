/*
 * Connects the scratch-card view and interactor. initInteractor and initView build the pair,
 * chargeScard forwards the serial, PIN and promotion id to the interactor, and chargeScardCallback
 * passes the result and message to the view unchanged; no logic is added in either direction.
 */
package com.jalrolix.vietteltvandroid.ui.topup.scratchcard.serialinpput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.response.TopupResult;

public class SerialInputPresenter extends BaseFragmentPresenter<SerialInputContract.View, SerialInputContract.Interactor> implements SerialInputContract.Presenter {

    @Override
    public SerialInputContract.Interactor initInteractor() {
        return new SerialInputInteractor(this);
    }

    @Override
    public SerialInputContract.View initView() {
        return new SerialInputFragment();
    }

    @Override
    public void chargeScard(String cardSerial, String cardPin, String promotionId) { getInteractor().chargeScard(cardSerial, cardPin, promotionId);}

    @Override
    public void chargeScardCallback(TopupResult topupResult, String errorMessage) {
        getView().chargeScardCallback(topupResult, errorMessage);
    }
}
