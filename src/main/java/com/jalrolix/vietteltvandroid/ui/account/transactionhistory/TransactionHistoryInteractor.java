/*
 * Loads charge history on the io scheduler and delivers the result to the presenter on the Android
 * main thread; failures go to the inherited handleError.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.webservice.RemoteRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class TransactionHistoryInteractor extends BaseFragmentInteractor<TransactionHistoryContract.Presenter>
        implements TransactionHistoryContract.Interactor{
    public TransactionHistoryInteractor(TransactionHistoryContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void fetchChargeHistory(String accessToken) {
        // The Disposable returned by subscribe is dropped, which is why the CheckResult lint is
        // suppressed on the class.
        RemoteRepository.fetchChargeHistory(accessToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(api -> getPresenter().onFetchChargeHistorySuccess(api),
                        throwable -> handleError(throwable));
    }
}
