/*
 * Connects the amount-selection fragment and the interactor it creates, and wraps the amount fetch
 * in a loading dialog.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountselection;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.TopupAmountDTO;

public class AmountSelectionPresenter extends BaseFragmentPresenter<AmountSelectionContract.View, AmountSelectionContract.Interactor> implements AmountSelectionContract.Presenter {

    @Override
    public AmountSelectionContract.Interactor initInteractor() {
        return new AmountSelectionInteractor(this);
    }

    @Override
    public AmountSelectionContract.View initView() {
        return new AmountSelectionFragment();
    }

    @Override
    public void fetchAmounts() {
        // The dialog opens before the request starts and is closed in fetchAmountsCallback on both
        // the success and failure paths.
        getView().showLoadingDialog();
        getInteractor().fetchAmounts();
    }

    @Override
    public void fetchAmountsCallback(TopupAmountDTO topupAmountDTO, String message) {
        // The dialog is closed first; the view then chooses between the error toast and building
        // the list.
        getView().dismissLoadingDialog();
        getView().fetchAmountsCallback(topupAmountDTO, message);
    }
}
