/*
 * Declares the roles for charging a scratch card. The view gives the serial, PIN and promotion id
 * to the presenter, which forwards them to the interactor. The result comes back through the
 * presenter to the view as a TopupResult, which is null and comes with an error message when the
 * charge fails.
 */
package com.jalrolix.vietteltvandroid.ui.topup.scratchcard.serialinpput;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.response.TopupResult;

public class SerialInputContract {

    interface View extends FragmentContract.View<SerialInputContract.Presenter> {
        void chargeScardCallback(TopupResult topupResult, String errorMessage);
    }

    interface Presenter extends FragmentContract.Presenter<View, SerialInputContract.Interactor> {
        void chargeScard(String cardSerial, String cardPin, String promotionId);
        void chargeScardCallback(TopupResult topupResult, String errorMessage);
    }

    interface Interactor extends FragmentContract.Interactor<SerialInputContract.Presenter> {
        void chargeScard(String cardSerial, String cardPin, String promotionId);
    }
}
