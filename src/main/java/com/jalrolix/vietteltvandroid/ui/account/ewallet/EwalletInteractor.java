/*
 * Requests the wallet balance with the current access token off the main thread and returns it to
 * the presenter on the main thread.
 */
package com.jalrolix.vietteltvandroid.ui.account.ewallet;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class EwalletInteractor extends BaseFragmentInteractor<EwalletContract.Presenter> implements EwalletContract.Interactor {

    public EwalletInteractor(EwalletContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchBalance() {
        WebServiceBuilder.getInstance().getPaymentService()
                .inquireWallet(AuthManager.getInstance().getAccesToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(inquireWalletResponse -> {
                    // Success passes an empty error message; failures go to the inherited
                    // handleError rather than straight to this callback.
                    getPresenter().fetchBalanceCallback(inquireWalletResponse, "");
                }, throwable -> {
                    handleError(throwable);
                });
    }
}
