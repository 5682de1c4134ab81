/*
 * Defines the transaction history screen's roles. The view shows purchased packs, split into
 * single or non-single, and the charge history. The presenter fetches both. The interactor loads
 * charge history with an access token, and its results map to onFetchChargeHistorySuccess or
 * onError.
 */
package com.jalrolix.vietteltvandroid.ui.account.transactionhistory;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.ChargeHistoryDTO;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;

import java.util.List;

public interface TransactionHistoryContract {
    interface View extends FragmentContract.View<Presenter> {
        void showPurchasedPacks(List<ProductDTO> productDTOS, boolean isSinglePack);

        void showChargeHistory(ChargeHistoryDTO chargeHistoryDTO);
    }

    interface Presenter extends FragmentContract.Presenter<View, Interactor> {
        void fetchPurchasedPacks(boolean isSinglePack);

        void fetchChargeHistory();

        void onFetchChargeHistorySuccess(ChargeHistoryDTO chargeHistoryDTO);

        void onError(String message);
    }

    interface Interactor extends FragmentContract.Interactor<Presenter> {
        void fetchChargeHistory(String accessToken);
    }
}
