/*
 * Declares the three roles of the amount-selection screen. The view asks its presenter to fetch
 * amounts, the presenter forwards the request to the interactor, and the result comes back through
 * matching callbacks, first on the presenter and then on the view.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountselection;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.TopupAmountDTO;

public class AmountSelectionContract{
    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void fetchAmounts();
    }

    interface Presenter extends  FragmentContract.Presenter<View, Interactor> {
        void fetchAmounts();
        void fetchAmountsCallback(TopupAmountDTO topupAmountDTO, String message);
    }

    interface View extends FragmentContract.View<Presenter> {
        void fetchAmountsCallback(TopupAmountDTO topupAmountDTO, String message);
    }
}
