/*
 * Fetches the top-up methods from the web service with the current access token. It hands the
 * presenter either a converted amount DTO or an error message. The request runs on the io
 * scheduler, and both outcomes are delivered on the Android main thread, so the presenter and view
 * can touch widgets directly.
 */
package com.jalrolix.vietteltvandroid.ui.topup.phone.amountselection;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.pojo.dto.TopupAmountDTO;
import com.jalrolix.vietteltvandroid.pojo.response.ErrorHandler;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class AmountSelectionInteractor extends BaseFragmentInteractor<AmountSelectionContract.Presenter> implements AmountSelectionContract.Interactor {
    public AmountSelectionInteractor(AmountSelectionContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchAmounts() {
        WebServiceBuilder.getInstance().getTopupService().inquireTopupMethod(AuthManager.getInstance().getAccesToken())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(topupMethod -> {
                    // Turns the service reply into the DTO that the fragment's adapter is built
                    // from; an empty message marks success.
                    TopupAmountDTO topupAmountDTO = TopupAmountDTO.convert(topupMethod);
                    getPresenter().fetchAmountsCallback(topupAmountDTO, "");
                }, throwable -> {
                    // Any error arrives here as a null DTO plus the readable message produced by
                    // ErrorHandler.
                    getPresenter().fetchAmountsCallback(null, ErrorHandler.getInstance().getMessage(throwable));
                });
    }
}
