/*
 * Defines the packs screen's three roles: the view asks the presenter to fetch packs or toggle
 * auto renewal, and the presenter passes those requests to the interactor. Results come back
 * through the presenter's success, error and renew callbacks before reaching the view.
 */
package com.jalrolix.vietteltvandroid.ui.account.accountinfo;

import com.jalrolix.vietteltvandroid.base.fragment.vipe.FragmentContract;
import com.jalrolix.vietteltvandroid.pojo.dto.ProductDTO;
import com.jalrolix.vietteltvandroid.pojo.request.RenewPackReq;

import java.util.List;

/**
 * Contract for {@link PacksInfoFragment}
 */
public interface PacksInfoContract {
    interface Presenter extends FragmentContract.Presenter<PacksInfoContract.View, PacksInfoContract.Interactor> {
        void fetchPacks();

        void toggleRenewPack(RenewPackReq req);

        void onFetchPacksSuccess(List<ProductDTO> list);

        void onError(String errorMessage);

        void toggleRenewPackCallback(int autoRenew, String message);
    }

    interface View extends FragmentContract.View<PacksInfoContract.Presenter> {
        void showData(List<ProductDTO> list);

        /**
         * PacksInfoFragment treats autoRenew 1 as success and otherwise shows message as an error.
         */
        void toggleRenewPackCallback(int autoRenew, String message);
    }

    interface Interactor extends FragmentContract.Interactor<PacksInfoContract.Presenter> {
        void fetchPacks();

        void toggleRenewPack(RenewPackReq req);
    }
}
