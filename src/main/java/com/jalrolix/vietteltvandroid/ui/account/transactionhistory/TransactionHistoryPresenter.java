/*
 * Serves data to the transaction history fragment. Purchased packs come synchronously from the
 * shared pack manager. Charge history goes through the interactor once, and the result is then
 * cached in this presenter. A loading dialog is shown before the network call and dismissed either
 * on success or in onError.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.BaseFragmentPresenter;
import com.jalrolix.vietteltvandroid.pojo.dto.ChargeHistoryDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.utils.AuthManager;
import com.jalrolix.vietteltvandroid.utils.managers.ServicePacksManager;

import java.util.List;

public class TransactionHistoryPresenter extends BaseFragmentPresenter<TransactionHistoryContract.View, TransactionHistoryContract.Interactor>
        implements TransactionHistoryContract.Presenter {

    /**
     * Null until the first successful fetch; a failed fetch leaves it null, so the next request
     * goes to the network again.
     */
    private ChargeHistoryDTO mChargeHistory;

    public TransactionHistoryPresenter() {
    }

    @Override
    public TransactionHistoryContract.View initView() {
        return new TransactionHistoryFragment();
    }

    @Override
    public TransactionHistoryContract.Interactor initInteractor() {
        return new TransactionHistoryInteractor(this);
    }

    @Override
    public void fetchPurchasedPacks(boolean single) {
        // The full purchased list is passed unfiltered; the fragment decides what the single flag
        // means.
        List<ProductDTO> packs = ServicePacksManager.getInstance().getPurchasedPacks();
        getView().showPurchasedPacks(packs, single);
    }

    @Override
    public void fetchChargeHistory() {
        if (mChargeHistory == null) {
            getView().showLoadingDialog();
            getInteractor().fetchChargeHistory(AuthManager.getInstance().getAccesToken());
        } else {
            getView().showChargeHistory(mChargeHistory);
        }

    }

    @Override
    public void onFetchChargeHistorySuccess(ChargeHistoryDTO chargeHistory) {
        getView().dismissLoadingDialog();
        // Cached here so later tab switches show this result without another request.
        mChargeHistory = chargeHistory;
        getView().showChargeHistory(mChargeHistory);
    }

    @Override
    public void onError(String message){
        getView().dismissLoadingDialog();
        getView().showErrorToast(message);
    }
}
