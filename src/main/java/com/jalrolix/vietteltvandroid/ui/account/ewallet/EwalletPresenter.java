/*
 * Creates the e-wallet fragment and interactor, passes balance requests from the view to the
 * interactor, and sends results back to the view unchanged.
 */
package com.jalrolix.vietteltvandroid.ui.account.ewallet;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.response.InquireWalletResponse;

public class EwalletPresenter extends BaseFragmentPresenter<EwalletContract.View, EwalletContract.Interactor>
        implements EwalletContract.Presenter {
    
    @Override
    public EwalletContract.View initView() {
        return new EwalletFragment();
    }

    @Override
    public EwalletContract.Interactor initInteractor() {
        return new EwalletInteractor(this);
    }

    @Override
    public void fetchBalance() {
        getInteractor().fetchBalance();
    }

    @Override
    public void fetchBalanceCallback(InquireWalletResponse wallet, String errorMsg) {
        getView().fetchBalanceCallback(wallet, errorMsg);
    }

}
