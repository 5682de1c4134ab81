/*
 * Sends the sign-out request with AuthManager's current access token on the io scheduler and
 * delivers the outcome on the Android main thread, where the presenter can update the view.
 */
package com.jalrolix.vietteltvandroid.ui.account.menu;

import android.annotation.SuppressLint;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentInteractor;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.webservice.WebServiceBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@SuppressLint("CheckResult")
public class AccountMenuInteractor extends BaseFragmentInteractor<AccountMenuContract.Presenter> implements AccountMenuContract.Interactor {

    public AccountMenuInteractor(AccountMenuContract.Presenter presenter) {
        super(presenter);
    }

    @Override
    public void signOut() {
        // Both the success and the error callback call onSuccess, so the presenter continues as
        // signed out whatever the request returns.
        WebServiceBuilder.getInstance()
                .getAccountService()
                .signOut(AuthManager.getInstance().getAccesToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> getPresenter().onSuccess(),
                        throwable -> getPresenter().onSuccess());
    }
}
