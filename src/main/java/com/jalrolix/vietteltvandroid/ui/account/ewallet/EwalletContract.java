/*
 * Declares the view, presenter and interactor roles for the e-wallet screen. fetchBalance goes
 * from the presenter to the interactor, and the result returns through fetchBalanceCallback on the
 * presenter and then the view, carrying a wallet or an error message.
 */
package com.jalrolix.vietteltvandroid.ui.account.ewallet;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.response.InquireWalletResponse;

public interface EwalletContract {

    interface View extends FragmentContract.View<Presenter> {
        void fetchBalanceCallback(InquireWalletResponse wallet, String errorMsg);
    }

    interface Presenter extends FragmentContract.Presenter<View, Interactor> {
        void fetchBalance();
        void fetchBalanceCallback(InquireWalletResponse wallet, String errorMsg);
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void fetchBalance();
    }

}
